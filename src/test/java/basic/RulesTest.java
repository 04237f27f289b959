/*
 * Checks the level's tile queries, ScoreStreak's doubling and the HUD's star bonus against one
 * game started before the tests run. Tile queries are called by name through Phone with pixel
 * coordinates. They are checked inside the map, on slopes and past its right and bottom edges.
 */
package basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** the rules the level rests on, read from map00 as the running game built it */
public class RulesTest {
    /**
     * Shared by every test in the class; it is set once by newGame before any test.
     */
    static Object level;

    @BeforeClass
    public static void newGame() throws Exception {
        level = Phone.newGame();
    }

    /**
     * Calls a two-int boolean query on the level, such as isRisingSlope, at pixel x, y.
     */
    static boolean ask(String query, int x, int y) {
        return ((Boolean) Phone.call(level, query, Phone.args(x, y))).booleanValue();
    }

    @Test
    public void tileQueriesReadTheColumnAndRowAskedAndAnswerPastTheMapsEdges() {
        // All three rectangle calls pass 1 and 0 first; only the position differs between
        // standing, on the step and in mid-air.
        Object[] standing = {Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(100), Integer.valueOf(273)};
        Object[] onStep = {Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(260), Integer.valueOf(257)};
        Object[] midAir = {Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(100), Integer.valueOf(200)};
        assertEquals(Boolean.TRUE, Phone.call(level, "isRectInside", standing));
        assertEquals(Boolean.TRUE, Phone.call(level, "isRectInside", onStep));
        assertEquals(Boolean.FALSE, Phone.call(level, "isRectInside", midAir)); // column 0's wall is not under it
        assertTrue(ask("isRisingSlope", 420, 260)); // rising slope at column 26
        assertFalse(ask("isFallingSlope", 420, 260));
        assertTrue(ask("isFallingSlope", 484, 260)); // falling slope at column 30
        // x 420 lies 4 px into column 26 (416..431) and y 260 in row 16 (256..271). The rising
        // slope's surface is the row's bottom, 272, minus 4, giving 268. The falling slope at 484
        // is also 4 px in, giving the row's top plus 4, 260.
        assertEquals(256 + 16 - 4, ((Integer) Phone.call(level, "getRisingSlopeY", Phone.args(420, 260))).intValue());
        assertEquals(256 + 4, ((Integer) Phone.call(level, "getFallingSlopeY", Phone.args(484, 260))).intValue());
        assertEquals(273, ((Integer) Phone.call(level, "getLeftEdge", new Object[] {Integer.valueOf(280)})).intValue());
        Object map = Phone.get(level, "map");
        // The map's own maxY and maxX give positions exactly at the bottom and right edges.
        Object[] belowTheMap = {Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(100), Phone.get(map, "maxY")};
        Object[] pastTheRight = {Integer.valueOf(0), Integer.valueOf(0), Phone.get(map, "maxX"), Integer.valueOf(100)};
        assertEquals(Boolean.FALSE, Phone.call(level, "isRectBlocked", belowTheMap)); // passes, as the other queries there
        assertEquals(Boolean.TRUE, Phone.call(level, "hasRectTrigger", pastTheRight)); // a wall, as at the left edge
        assertEquals(Boolean.TRUE, Phone.call(level, "isRectBlocked", pastTheRight)); // a shell sliding right turns there
    }

    @Test
    public void pointsDoubleInQuickSuccessionUpToAThousandAndStartAgainLater() {
        Class backoff = Phone.game("unnamed.ScoreStreak");
        Phone.call(backoff, "reset", new Object[0]);
        // Each call doubles the previous award, capped at 1000: 100, 200, 400, 800, then 1000
        // twice.
        int[] expected = {100, 200, 400, 800, 1000, 1000};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((Integer) Phone.call(backoff, "nextScore", new Object[] {Integer.valueOf(100)})).intValue());
        }
        // After a 1000 ms pause the streak has lapsed and the award falls back to the base 100.
        Phone.sleep(1000);
        assertEquals(100, ((Integer) Phone.call(backoff, "nextScore", new Object[] {Integer.valueOf(100)})).intValue());
    }

    @Test
    public void everyHundredthStarGivesTenThousandPoints() {
        Class hud = Phone.game("unnamed.Hud");
        Phone.call(hud, "resetScore", new Object[0]);
        Object[] star = {Integer.valueOf(1), Integer.valueOf(100), Integer.valueOf(200)};
        for (int i = 0; i < 99; i++) Phone.call(hud, "collectStar", star);
        assertEquals(99, Phone.getInt(hud, "starCount"));
        assertEquals(9900, Phone.getInt(hud, "score"));
        // The hundredth star resets the count to 0 and adds 10000 to the 9900 already there,
        // giving 19900 without its own 100.
        Phone.call(hud, "collectStar", star);
        assertEquals(0, Phone.getInt(hud, "starCount"));
        assertEquals(19900, Phone.getInt(hud, "score"));
    }
}
