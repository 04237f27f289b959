package unnamed;

import javax.microedition.lcdui.Graphics;

// =====================================================================
// Game object — base class for interactive in-world entities
// =====================================================================
public class GameObject {

    public int side;
    public int score;
    public int x;
    public int y;
    public AnimatedSprite sprite;
    public TileCollider level;
    public int offsetX;
    public int offsetY;
    public boolean visible;
    public int bodyX;
    public int bodyY;
    public int bodyWidth;
    public int bodyHeight;
    public int headX;
    public int headY;
    public int headWidth;
    public int headHeight;

    public void setLevel(int offsetX, int offsetY, TileCollider level) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.level = level;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void faceLeft() {
        side = 1;
    }

    public void faceRight() {
        side = 2;
    }

    public void setSprite(AnimatedSprite sprite) {
        this.sprite = sprite;
    }

    public void stomp() {
    }

    public void knockOff(int side) {
    }

    public void render(Graphics g, long time, int cameraX, int cameraY) {
    }
}
