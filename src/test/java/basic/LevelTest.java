package basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** playing map00 as the new game builds it: moves, blocks, enemies and the HUD */
public class LevelTest {
    /**
     * Player y on map00's ground and on its step, 16 px apart.
     */
    static final int FEET = 273, STEP = 257;
    static final Object[] NONE = new Object[0];

    static Object player(Object level) {
        return Phone.get(level, "player");
    }

    static int x(Object player) {
        return ((Integer) Phone.call(player, "getPosX", NONE)).intValue();
    }

    static int y(Object player) {
        return ((Integer) Phone.call(player, "getPosY", NONE)).intValue();
    }

    static int state(Object player) {
        return ((Integer) Phone.call(player, "getStateId", NONE)).intValue();
    }

    /**
     * The 300 ms pause lets the level run frames from the new position.
     */
    static void place(Object player, int x, int y) {
        Phone.call(player, "setPosition", Phone.args(x, y));
        Phone.sleep(300);
    }

    static int hud(String field) {
        return Phone.getInt(Phone.game("unnamed.Hud"), field);
    }

    /**
     * Blocks are found by their left field, and callers read the block type from its field named
     * right.
     */
    static Object block(Object level, int left) {
        Vector blocks = (Vector) Phone.get(Phone.get(level, "blocks"), "blocks");
        for (int i = 0; i < blocks.size(); i++) {
            if (Phone.getInt(blocks.elementAt(i), "left") == left) return blocks.elementAt(i);
        }
        throw new AssertionError("no block at " + left);
    }

    /**
     * Matches the exact class name and returns the first match. Subclasses do not match.
     */
    static Object enemy(Object level, String kind) {
        Vector objects = (Vector) Phone.get(Phone.get(level, "enemies"), "objects");
        for (int i = 0; i < objects.size(); i++) {
            if (objects.elementAt(i).getClass().getName().equals("unnamed." + kind)) return objects.elementAt(i);
        }
        throw new AssertionError("no " + kind);
    }

    /** jumps from under the block at left and returns its type afterwards */
    static int bump(Object level, int left) {
        Object p = player(level);
        place(p, left, FEET);
        Phone.press(Phone.UP);
        // One second covers the whole jump and the block's response.
        Phone.sleep(1000);
        return Phone.getInt(block(level, left), "right");
    }

    @Test
    public void walksJumpsLandsOnGroundAndStepAndStopsAtWallsAndBlocks() throws Exception {
        Object level = Phone.newGame();
        Object p = player(level);
        assertEquals(48, x(p));
        assertEquals(FEET, y(p));
        Phone.hold(Phone.RIGHT, 500);
        assertTrue(x(p) > 48);
        Phone.sleep(300);
        Phone.press(Phone.UP);
        int top = FEET;
        // Takes 40 samples 20 ms apart. The smallest y is the top of the jump, which must be more
        // than 40 px above FEET.
        for (int i = 0; i < 40; i++, Phone.sleep(20)) top = Math.min(top, y(p));
        assertTrue("jumped to " + top, top < FEET - 40);
        Phone.sleep(800);
        assertEquals(FEET, y(p)); // back on the ground, not held up at the jump's top
        place(p, 220, FEET);
        Phone.press('3');
        Phone.hold(Phone.RIGHT, 300);
        Phone.sleep(700);
        assertEquals(STEP, y(p));
        place(p, 40, FEET);
        Phone.hold('4', 1200);
        assertTrue(x(p) >= 8);
        Phone.set(block(level, 720), "top", Integer.valueOf(FEET)); // the iron block brought down to the ground
        place(p, 760, FEET);
        Phone.hold(Phone.LEFT, 600);
        // Expects x 738, that is 720 + 24 + 1 - 7.
        assertEquals(720 + 24 + 1 - 7, x(p)); // walking left, stopped at its right side, not put through it
        place(p, 1530, FEET);
        Phone.hold(Phone.RIGHT, 1200);
        // x + 27 must stay below 99 * 16 + 4 = 1588.
        assertTrue(x(p) + 27 < 99 * 16 + 4);
        assertTrue(Phone.getInt(Phone.game("unnamed.LevelScene"), "scrollX") > 1000); // the camera followed
    }

    @Test
    public void rollsOnlyOnASlope() throws Exception {
        Object level = Phone.newGame();
        Object p = player(level);
        Phone.hold('8', 200);
        // Pressing '8' on flat ground must not start the roll, state 11. At 478, 262 on the slope,
        // DOWN must start it within 20 polls of 10 ms.
        assertFalse(state(p) == 11);
        place(p, 478, 262);
        Phone.display().keyPressed(Phone.DOWN);
        boolean rolled = false;
        for (int i = 0; i < 20; i++, Phone.sleep(10)) rolled |= state(p) == 11;
        Phone.display().keyReleased(Phone.DOWN);
        assertTrue(rolled);
    }

    @Test
    public void blocksAnswerABumpByTheirType() throws Exception {
        Object level = Phone.newGame();
        assertEquals(4, bump(level, 560)); // star block: a star, then iron
        assertEquals(1, hud("starCount"));
        assertEquals(100, hud("score"));
        assertEquals(0, bump(level, 640)); // breakable block: gone
        assertEquals(4, bump(level, 720)); // iron: stops the jump
        assertTrue(y(player(level)) == FEET);
        assertEquals(7, bump(level, 800)); // reward block: a star each time, seven in all, then iron
        assertEquals(2, hud("starCount"));
        // The first reward bump already gave one star. Up to nine more bumps run until the block
        // turns to iron, type 4, bringing the count to 8: 1 from the star block plus 7.
        for (int i = 0; i < 9 && Phone.getInt(block(level, 800), "right") != 4; i++) bump(level, 800);
        assertEquals(8, hud("starCount"));
        assertEquals(4, bump(level, 800));
        assertEquals(8, hud("starCount"));
    }

    /** drops the player onto the enemy from 60 px above and waits until it is back on the ground from its bounces */
    static void stomp(Object player, Object enemy) {
        Phone.call(player, "setPosition", Phone.args(Phone.getInt(enemy, "x") - 4, FEET - 60));
        Phone.hold(Phone.RIGHT, 40);
        // Waits up to 150 polls of 20 ms, 3 s in all, for the player to be back at FEET.
        for (int i = 0; i < 150 && y(player) != FEET; i++) Phone.sleep(20);
    }

    @Test
    public void landingOnEnemiesDefeatsThemWithDoublingPointsAndTouchingCostsALife() throws Exception {
        Object level = Phone.newGame();
        Object p = player(level);
        Phone.hold(Phone.RIGHT, 60);
        Phone.sleep(400);
        Object snail = enemy(level, "GroundEnemy");
        Object mushroom = enemy(level, "PatrolEnemy");
        stomp(p, snail);
        assertFalse(((Boolean) Phone.get(snail, "visible")).booleanValue());
        assertEquals(300, hud("score")); // 100 + 200: its shell, landed on right after, counts double
        stomp(p, mushroom);
        assertFalse(((Boolean) Phone.get(mushroom, "visible")).booleanValue());
        assertEquals(400, hud("score")); // 100 again: the streak ended while the player came down
        Vector shells = (Vector) Phone.get(Phone.get(level, "enemies"), "monsters");
        assertEquals(1, shells.size()); // the snail left its shell
        assertEquals(3, hud("lives"));
        Object dog = enemy(level, "Enemy");
        Phone.sleep(1000);
        place(p, 1400, FEET);
        Phone.call(dog, "setPosition", Phone.args(1405, FEET));
        Phone.sleep(200);
        // One touch costs exactly one life, 3 down to 2.
        assertEquals(2, hud("lives"));
        assertTrue(((Boolean) Phone.call(p, "isBlinking", NONE)).booleanValue()); // blinking, no second hit yet
    }
}
