/*
 * Keeps the level's decorative sprites, each built from a config's SPRITE and PNG entries and
 * placed at a map position. init creates the list on first use and empties it, so it must run
 * before addLandscape, clear or draw.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LandscapeList {

    private Vector items;

    public void init() {
        if (items == null) {
            this.items = new Vector();
        }
        this.items.removeAllElements();
    }

    public void clear() {
        this.items.removeAllElements();
    }

    public void addLandscape(IniFile ini, int centerX, int centerY) {
        SpriteInstance instance = new SpriteInstance();
        instance.positionX = centerX;
        instance.positionY = centerY;
        instance.sprite = ResourceLoader.loadAnimation(
                ini.getString("SPRITE", ""),
                ini.getString("PNG", ""));
        this.items.addElement(instance);
    }

    public void draw(Graphics graphics, long elapsed, int cameraX, int cameraY) {
        for (int i = 0; i < this.items.size(); i++) {
            SpriteInstance instance = (SpriteInstance) this.items.elementAt(i);
            // Horizontal culling only: with a 240 px screen and camera x 1000, instances with x
            // from 760 to 1240 are drawn.
            if (instance.positionX >= cameraX - ScreenConfig.screenWidth &&
                    instance.positionX <= cameraX + ScreenConfig.screenWidth) {
                instance.draw(graphics, elapsed, cameraX, cameraY);
            }
        }
    }
}
