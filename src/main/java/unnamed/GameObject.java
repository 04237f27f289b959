package unnamed;

import javax.microedition.lcdui.Graphics;

// =====================================================================
// Game object — base class for interactive in-world entities
// =====================================================================
public class GameObject {

    // 1 = facing left (activate), 2 = facing right (deactivate)
    public int state;
    /**
     * Fields with no logic here; subclasses give them meaning.
     */
    public int score;
    public int x;
    public int y;
    public AnimatedSprite sprite;
    public TileCollider level;
    public int offsetX;
    public int offsetY;
    public boolean visible;
    // body box (x and y offsets, width, height): the player and shells hit it
    public int width;
    public int height;
    public int speedX;
    public int speedY;
    // head box (x and y offsets, width, height): a stomp hits it
    public int delay;
    public int frame;
    public int timer;
    public int lifetime;

    /**
     * The offsets are only stored; setPosition does not apply them.
     */
    public void setLevel(int offsetX, int offsetY, TileCollider level) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.level = level;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void activate() {
        state = 1;
    }

    public void deactivate() {
        state = 2;
    }

    public void setSprite(AnimatedSprite sprite) {
        this.sprite = sprite;
    }

    /**
     * These default hooks do nothing. Subclasses that react to a stomp, a knock-off or drawing
     * override them.
     */
    public void stomp() {
    }

    public void knockOff(int side) {
    }

    public void render(Graphics g, long time, int cameraX, int cameraY) {
    }
}
