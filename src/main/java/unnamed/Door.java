/*
 * Holds a door's map position, its identifier and the level it leads to. open and close switch the
 * sprite sequence, and render draws it shifted by the camera, so setSprite must come first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Door {
    public int posX;
    public int posY;
    public String doorId;
    public String nextLevel;
    private AnimatedSprite sprite;

    public void setSprite(AnimatedSprite animatedSprite) {
        this.sprite = animatedSprite;
    }

    public void open() {
        sprite.setSequence(0);
    }

    public void close() {
        sprite.setSequenceLoop(1, 1, 2);
    }

    public void render(Graphics graphics, long elapsed, int cameraX, int cameraY) {
        this.sprite.render(graphics, elapsed, posX - cameraX, posY - cameraY);
    }
}
