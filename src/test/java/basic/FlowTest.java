/*
 * Drives the running game through its level's exits and re-entries using the Phone helper. walkTo
 * and loseLastLife bring the player to a board, a door or a deadly enemy and wait for the scene
 * that follows. Boards show text whose colour tokens colours turns into a string, and doors lead
 * either to a loading screen or to region select. Game over either restarts the same map with a
 * fresh HUD or returns to the title menu. The in-game menu keeps its selection between visits,
 * wraps at both ends, and resumes the level with the player where it was.
 */
package basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** the level's ways in and out: boards, doors, game over and the in-game menu */
public class FlowTest {
    /**
     * Puts the player at x and holds RIGHT until the level is no longer on top or the player
     * reaches state 16. The wait lasts at most 300 rounds of 10 ms, after which it waits for the
     * named scene.
     */
    static void walkTo(Object level, int x, String scene) {
        LevelTest.place(LevelTest.player(level), x, LevelTest.FEET);
        Phone.display().keyPressed(Phone.RIGHT);
        for (int i = 0; i < 300 && Phone.top() == level && LevelTest.state(LevelTest.player(level)) != 16; i++) {
            Phone.sleep(10);
        }
        Phone.display().keyReleased(Phone.RIGHT); // on reaching a door or a board
        Phone.waitFor(scene);
    }

    /** the colours a board's text sets, in order */
    static String colours(Object dialog) {
        // Type 3 tokens add their value and type 4 tokens add "n", so colour 1, colour 0, then a
        // newline give "10n".
        Vector tokens = (Vector) Phone.get(Phone.get(dialog, "textLayout"), "tokens");
        String found = "";
        for (int i = 0; i < tokens.size(); i++) {
            if (Phone.getInt(tokens.elementAt(i), "type") == 3) found += Phone.getInt(tokens.elementAt(i), "value");
            if (Phone.getInt(tokens.elementAt(i), "type") == 4) found += "n";
        }
        return found;
    }

    @Test
    public void boardsOpenOnceWithTheirTextAndPictureAndFireClosesThem() throws Exception {
        Object level = Phone.newGame();
        walkTo(level, 60, "MessageDialog");
        Object dialog = Phone.top();
        assertTrue(colours(dialog).startsWith("10n")); // \c[1]Привет!\c[0]\n...
        assertNotNull(Phone.get(dialog, "picture")); // its DEMO_PNG
        Phone.press(Phone.FIRE);
        Phone.waitFor("LevelScene");
        // Walking left and then right over the board's spot must not reopen it once it has been
        // closed.
        Phone.hold('4', 600);
        Phone.hold('6', 600);
        assertEquals("LevelScene", Phone.topName()); // a board opens once
        walkTo(level, 1420, "MessageDialog");
        assertTrue(colours(Phone.top()).startsWith("30n"));
        assertNull(Phone.get(Phone.top(), "picture")); // DEMO_PNG=0: no picture
    }

    @Test
    public void doorsLoadTheNextMapOrOpenTheRegionSelectAtTheirRegion() throws Exception {
        Object level = Phone.newGame();
        walkTo(level, 1480, "LoadingScreen"); // LOAD_MAP /map/map11.txt, after the congratulations
        assertEquals("/map/map11.txt", Phone.get(Phone.top(), "nextScreen"));
        level = Phone.waitFor("LevelScene");
        walkTo(level, 840, "RegionSelectScreen"); // STAGE_SELECT XUE_SHAN
        assertEquals(1, Phone.getInt(Phone.top(), "selectedIndex"));
    }

    /**
     * One life left, then the player at 1400 and the "Enemy" object at 1405 on the ground, so they
     * overlap and the continue screen follows.
     */
    static Object loseLastLife(Object level) {
        Phone.call(Phone.game("unnamed.Hud"), "setLives", new Object[] {Integer.valueOf(1)});
        Phone.hold(Phone.RIGHT, 60);
        Object dog = LevelTest.enemy(level, "Enemy");
        LevelTest.place(LevelTest.player(level), 1400, LevelTest.FEET);
        Phone.call(dog, "setPosition", Phone.args(1405, LevelTest.FEET));
        return Phone.waitFor("ContinueScreen");
    }

    @Test
    public void gameOverContinuesTheSameLevelAfreshOrGoesToTheTitle() throws Exception {
        Object level = Phone.newGame();
        // The 500 points added here must be gone after continuing, showing the level restarts with
        // a fresh score.
        Phone.call(Phone.game("unnamed.Hud"), "addScore", new Object[] {Integer.valueOf(500)});
        loseLastLife(level);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("LevelScene");
        assertEquals("/map/map00.txt", Phone.get(Phone.game("unnamed.LevelScene"), "levelPath"));
        assertEquals(3, LevelTest.hud("lives"));
        assertEquals(0, LevelTest.hud("score"));
        loseLastLife(Phone.top());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("MainMenu");
    }

    /**
     * Menu items by index: 0 resume, 1 settings, 2 help panel (depth 12), 3 about panel (depth
     * 15), 4 exit prompt. The selection is kept across the sub-screens, so each single RIGHT
     * reaches the next item.
     */
    @Test
    public void inGameMenuContinuesOpensItsScreensAndAsksBeforeTheTitle() throws Exception {
        Object level = Phone.newGame();
        Phone.hold(Phone.RIGHT, 400);
        int x = LevelTest.x(LevelTest.player(level));
        Phone.press(Phone.LEFT_SOFT);
        Object menu = Phone.waitFor("GameMenuScreen");
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.waitFor("SettingsScreen");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("GameMenuScreen");
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(12, Phone.getInt(Phone.waitFor("PanelScreen"), "depth"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("GameMenuScreen");
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(15, Phone.getInt(Phone.waitFor("PanelScreen"), "depth"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("GameMenuScreen");
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.waitFor("ExitPromptScreen");
        assertEquals(1, Phone.getInt(Phone.game("unnamed.ExitPromptScreen"), "mode"));
        Phone.press(Phone.RIGHT_SOFT); // no: back from the question
        Phone.waitFor("GameMenuScreen");
        // From item 4, RIGHT wraps to item 0.
        Phone.press(Phone.RIGHT);
        assertEquals(0, Phone.getInt(menu, "selected"));
        Phone.press(Phone.FIRE);
        Phone.waitFor("LevelScene");
        assertEquals(x, LevelTest.x(LevelTest.player(level))); // where it was
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("GameMenuScreen");
        // From item 0, LEFT wraps to item 4, the exit prompt, where LEFT_SOFT goes on to the title
        // menu.
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        Phone.waitFor("ExitPromptScreen");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("MainMenu");
    }
}
