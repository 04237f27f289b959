/*
 * Static helpers shared by the scenes: random ranges, digit-strip drawing, rectangle overlap, big-
 * and little-endian reads from a stream, and full-screen clearing. The stream readers catch any
 * exception, print it and return 0, because the result is assigned only after every read succeeds.
 */
package unnamed;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// =====================================================================
// Misc utility methods
// =====================================================================
public class Utils {

    private static Random random = new Random();

    /**
     * Inclusive at both ends: with min 3 and max 5, a non-negative value is taken mod 3 and 3 is
     * added, giving 3 to 5.
     */
    public static int randomInt(int min, int max) {
        return Math.abs(random.nextInt()) % (max + 1 - min) + min;
    }

    /**
     * Expects one image with the digits 0 to 9 side by side, each digitWidth wide. For each
     * character it clips to one cell and shifts the strip left by digit*digitWidth, so digit 7 at
     * width 9 and x 100 draws the strip at 37 and shows its span from 63 to 72. The clip is left
     * on the last cell.
     */
    public static void drawDigits(Graphics g, Image digitImage, String digits, int startX, int startY, int digitWidth, int digitHeight) {
        int total = digits.length();
        for (int i = 0; i < total; i++) {
            int digit = digits.charAt(i) - '0';
            g.setClip(startX + i * digitWidth, startY, digitWidth, digitHeight);
            g.drawImage(digitImage, startX + i * digitWidth - digit * digitWidth, startY, Graphics.LEFT | Graphics.TOP);
        }
    }

    public static boolean rectsOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        int aLeft = ax;
        int aRight = ax + aw;
        int bLeft = bx;
        int bRight = bx + bw;
        int aTop = ay;
        int aBottom = ay + ah;
        int bTop = by;
        int bBottom = by + bh;

        // Edges are inclusive, so rectangles that only touch count as overlapping: (0,0,10,10) and
        // (10,0,5,5) give true.
        if (aLeft > bRight) return false;
        if (aRight < bLeft) return false;
        if (aTop > bBottom) return false;
        if (aBottom < bTop) return false;
        return true;
    }

    public static int readBigEndianInt(InputStream in) {
        int result = 0;
        try {
            int b3 = in.read() << 24;
            int b2 = in.read() << 16;
            int b1 = in.read() << 8;
            int b0 = in.read() << 0;
            // The first byte read is the most significant.
            result = b3 + b2 + b1 + b0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int readLittleEndianInt(InputStream in) {
        int result = 0;
        try {
            int b0 = in.read() << 0;
            int b1 = in.read() << 8;
            int b2 = in.read() << 16;
            int b3 = in.read() << 24;
            // The first byte read is the least significant.
            result = b0 + b1 + b2 + b3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int readByte(InputStream in) {
        int result = 0;
        try {
            result = in.read();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int readLittleEndianShort(InputStream in) {
        int result = 0;
        try {
            int b0 = in.read() << 0;
            int b1 = in.read() << 8;
            result = b0 + b1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a length byte, then that many 16-bit little-endian char codes: the bytes 2, 65, 0, 66,
     * 0 give a two-character string with codes 65 and 66.
     */
    public static String readString(InputStream in) {
        StringBuffer sb = new StringBuffer();
        int length = Utils.readByte(in);
        sb.setLength(length);
        for (int i = 0; i < length; i++) {
            sb.setCharAt(i, (char) Utils.readLittleEndianShort(in));
        }
        return sb.toString();
    }

    /**
     * Resets the clip to the full screen first, so earlier clipped drawing cannot limit the fill.
     */
    public static void clearScreen(Graphics g, int argb) {
        g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        g.setColor(argb);
        g.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }
}
