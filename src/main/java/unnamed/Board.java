/*
 * Holds one sign in the level: its position, message and hint text, and a state in which 0 means
 * unread. markUnread and markRead switch the sprite sequence together with the state, so setSprite
 * must come before them and before render.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Board {
    public int posX;
    public int posY;
    public IniFile ini;
    private AnimatedSprite sprite;
    private int state;
    public String message;
    public String hint;

    public boolean isUnread() {
        if (this.state == 0) {
            return true;
        }
        return false;
    }

    public void setSprite(AnimatedSprite sprite) {
        this.sprite = sprite;
    }

    public void markUnread() {
        this.sprite.setSequence(0);
        this.state = 0;
    }

    public void markRead() {
        this.sprite.setSequenceLoop(1, 1, 2);
        this.state = 1;
    }

    public void render(Graphics graphics, long elapsed, int cameraX, int cameraY) {
        this.sprite.render(graphics, elapsed, posX - cameraX, posY - cameraY);
    }
}
