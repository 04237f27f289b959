/*
 * Picks each title menu item with keys in the running MIDlet and checks the screen or state behind
 * it. These are new game, load through region select, settings, help and about, more games and
 * exit, plus pause and resume. Static fields of game classes are read through Phone to check
 * music, scrolling and prompt modes. Paths that end the MIDlet are checked through the messages
 * MicroEmulator passed on.
 */
package basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** the title menu's items and the screens behind them, picked by keys in the running MIDlet */
public class TitleMenuTest {
    private static final String REPORT = "http://reports.example/dn.php?";

    /**
     * Reads the static enabled flag of the game's MusicPlayer class.
     */
    private static boolean musicOn() {
        return ((Boolean) Phone.get(Phone.game("unnamed.MusicPlayer"), "enabled")).booleanValue();
    }

    /** picks exit and says yes: the screen that offers new games */
    private static void toNewGamesOffer() {
        Phone.pick(5);
        Phone.waitFor("ExitPromptScreen");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.sleep(300);
    }

    /** whether the MIDlet, now ended, asked MicroEmulator to open the report address */
    private static boolean endedWithTheAddress() {
        // Gives the MIDlet 500 ms to end; the check fails if it is still running.
        Phone.sleep(500);
        assertFalse(Phone.running());
        return Phone.messages.toString().indexOf(REPORT) >= 0;
    }

    @Test
    public void newGameShowsTheLoadingScreenForMap00() throws Exception {
        Phone.toStartDialog();
        Phone.press(Phone.LEFT_SOFT);
        Object loading = Phone.waitFor("LoadingScreen");
        assertEquals("/map/map00.txt", Phone.get(loading, "nextScreen"));
        assertEquals("Загрузка", Phone.get(loading, "loadingText"));
    }

    @Test
    public void loadOpensTheRegionSelectWhoseFrameFollowsTheChoice() throws Exception {
        Phone.toStartDialog();
        Phone.press(Phone.RIGHT_SOFT);
        Object select = Phone.waitFor("RegionSelectScreen");
        assertEquals(1, Phone.getInt(select, "selectedIndex"));
        // Region select opens on index 1, with its frame at x 170; each choice moves the frame.
        assertEquals(170, Phone.getInt(select, "selectX"));
        Phone.press(Phone.RIGHT);
        assertEquals(2, Phone.getInt(select, "selectedIndex"));
        assertEquals(230, Phone.getInt(select, "selectY"));
        // '4' twice, then LEFT, leave the choice at index 3, and FIRE loads that region's map.
        Phone.press('4');
        Phone.press('4');
        Phone.press(Phone.LEFT);
        assertEquals(3, Phone.getInt(select, "selectedIndex"));
        assertEquals(180, Phone.getInt(select, "selectX"));
        Phone.press(Phone.FIRE);
        assertEquals("/map/map41.txt", Phone.get(Phone.waitFor("LoadingScreen"), "nextScreen"));
    }

    @Test
    public void settingsTurnMusicOnWithYesAndOffWithNo() throws Exception {
        Phone.toTitleMenu();
        assertFalse(musicOn());
        Phone.pick(2);
        Phone.waitFor("SettingsScreen");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("MainMenu");
        assertTrue(musicOn());
        Phone.pick(2);
        Phone.waitFor("SettingsScreen");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("MainMenu");
        assertFalse(musicOn());
    }

    @Test
    public void withMusicOffTheNextTrackStillClosesThePlayerBeforeIt() throws Exception {
        Phone.toStartDialog();
        // A one-element array lets the anonymous handler set a flag that the test reads
        // afterwards.
        final boolean[] closed = {false};
        Class type = Phone.game("javax.microedition.media.Player");
        // Replaces the static player with a proxy that records any close call and returns null for
        // every method. Starting the level must still close it with music off.
        Phone.set(Phone.game("unnamed.MusicPlayer"), "player", Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        closed[0] |= method.getName().equals("close");
                        return null;
                    }
                }));
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("LevelScene");
        assertTrue(closed[0]);
    }

    @Test
    public void helpAndAboutScrollTheirTextAndGoBack() throws Exception {
        Phone.toTitleMenu();
        Class text = Phone.game("unnamed.DialogueRenderer");
        Phone.pick(3);
        assertEquals(12, Phone.getInt(Phone.waitFor("PanelScreen"), "depth"));
        Phone.hold(Phone.DOWN, 300);
        // DialogueRenderer's glyphOffset is static, so the help panel's scroll is read from the
        // class. Holding DOWN makes it negative, and '2' moves it back up.
        int scrolled = Phone.getInt(text, "glyphOffset");
        assertTrue(scrolled < 0);
        Phone.hold('2', 100);
        assertTrue(Phone.getInt(text, "glyphOffset") > scrolled);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.pick(4);
        assertEquals(15, Phone.getInt(Phone.waitFor("PanelScreen"), "depth"));
        // Opening the about panel starts again at offset 0 after the help panel's scrolling.
        assertEquals(0, Phone.getInt(text, "glyphOffset"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("MainMenu");
    }

    @Test
    public void exitAsksThenOffersNewGamesAndEnds() throws Exception {
        Phone.toTitleMenu();
        Class prompt = Phone.game("unnamed.ExitPromptScreen");
        Phone.pick(5);
        Phone.waitFor("ExitPromptScreen");
        assertEquals(2, Phone.getInt(prompt, "mode"));
        // In mode 2, LEFT_SOFT leads back to the title menu, where toNewGamesOffer then picks exit
        // again and takes RIGHT_SOFT.
        Phone.press(Phone.LEFT_SOFT);
        toNewGamesOffer();
        assertEquals(3, Phone.getInt(prompt, "mode"));
        // In mode 3, LEFT_SOFT ends the MIDlet and asks MicroEmulator to open the report address;
        // RIGHT_SOFT ends it without that.
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(endedWithTheAddress());
    }

    @Test
    public void exitWithoutNewGamesEndsWithoutTheAddress() throws Exception {
        Phone.toTitleMenu();
        toNewGamesOffer();
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(endedWithTheAddress());
    }

    @Test
    public void moreGamesOpensTheAddressAndEnds() throws Exception {
        Phone.toTitleMenu();
        Phone.pick(1);
        assertTrue(endedWithTheAddress());
    }

    @Test
    public void pauseShowsThePauseScreenUntilFire() throws Exception {
        Phone.toTitleMenu();
        // pauseApp sets GameView's static paused flag, and startApp clears it and shows
        // PauseScreen until FIRE.
        MIDletBridge.getMIDletAccess().pauseApp();
        Object view = Phone.get(Phone.game("unnamed.GameView"), "paused");
        assertEquals(Boolean.TRUE, view);
        MIDletBridge.getMIDletAccess().startApp();
        Phone.waitFor("PauseScreen");
        assertEquals(Boolean.FALSE, Phone.get(Phone.game("unnamed.GameView"), "paused"));
        Phone.press(Phone.FIRE);
        Phone.waitFor("MainMenu");
    }
}
