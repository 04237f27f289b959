/*
 * Paints a two-colour checkerboard inside a rectangle: render fills it with the base colour, then
 * draws tile-sized blocks on alternating cells in two diagonal passes. All settings live in static
 * fields shared by every caller, so setBounds, setBaseColor and setPattern must run before render.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// =====================================================================
// Background pattern renderer
// =====================================================================
public class BackgroundPattern {

    private static int clipX;
    private static int clipY;
    private static int clipWidth;
    private static int clipHeight;
    private static int baseColor;
    private static int tileColor;
    private static int tileWidth;
    private static int tileHeight;

    public static void setBounds(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    public static void setBaseColor(int color) {
        baseColor = color;
    }

    public static void setPattern(int color, int tileWidth, int tileHeight) {
        tileColor = color;
        BackgroundPattern.tileWidth = tileWidth;
        BackgroundPattern.tileHeight = tileHeight;
    }

    public static void render(Graphics g, long time) {
        // One extra column and row cover any remainder: a width of 240 with tileWidth 20 gives
        // 240/40+1 = 7 pairs, or 280 px, and the clip hides the overhang. Tile sizes must be
        // nonzero, because they are divisors here.
        int columns = clipWidth / (tileWidth * 2) + 1;
        int rows = clipHeight / (tileHeight * 2) + 1;

        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(baseColor);
        g.fillRect(clipX, clipY, clipWidth, clipHeight);

        g.setColor(tileColor);
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                g.fillRect(
                    clipX + col * 2 * tileWidth,
                    clipY + row * 2 * tileHeight,
                    tileWidth,
                    tileHeight
                );
            }
        }

        // The second pass shifts each tile right and down by one tile size, which fills the
        // opposite diagonal of every 2x2 cell.
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                g.fillRect(
                    clipX + col * 2 * tileWidth + tileWidth,
                    clipY + row * 2 * tileHeight + tileHeight,
                    tileWidth,
                    tileHeight
                );
            }
        }
    }
}
