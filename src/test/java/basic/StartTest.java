/*
 * Starts the MIDlet, takes RIGHT_SOFT past the music screen and the logo screen, and moves through
 * the title menu's selection.
 */
package basic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsThroughSplashesToTheTitleMenuAndMovesThroughItsItems() throws Exception {
        Phone.start();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("CpLogoScreen");
        Object menu = Phone.waitFor("MainMenu");
        assertEquals(0, Phone.getInt(menu, "selectedIndex"));
        Phone.press(Phone.RIGHT);
        Phone.press('6');
        assertEquals(2, Phone.getInt(menu, "selectedIndex"));
        Phone.press(Phone.LEFT);
        Phone.press(Phone.LEFT);
        // LEFT twice brings index 2 back to 0, and '4' then wraps to the last item, index 5.
        Phone.press('4');
        assertEquals(5, Phone.getInt(menu, "selectedIndex"));
    }
}
