package unnamed;

import javax.microedition.lcdui.Graphics;

// =====================================================================
// Game object — base class for interactive in-world entities
// =====================================================================
public class GameObject {

    public int state;
    public int layer;
    public int x;
    public int y;
    public AnimatedSprite sprite;
    public TileCollider animation;
    public int offsetX;
    public int offsetY;
    public boolean visible;
    public int width;
    public int height;
    public int speedX;
    public int speedY;
    public int delay;
    public int frame;
    public int timer;
    public int lifetime;

    public void setAnimation(int offsetX, int offsetY, TileCollider animation) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.animation = animation;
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

    public void update() {
    }

    public void advance(int ticks) {
    }

    public void render(Graphics g, long time, int cameraX, int cameraY) {
    }
}
