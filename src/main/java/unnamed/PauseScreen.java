/*
 * Fills the screen black and draws one centered line of white text. On either of two key codes it
 * clears the key state and notifies the owner with choice 0 and no text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 暂停屏，显示网址文字，按键后切换场景
 */
public class PauseScreen extends Scene {

    /** 文字的 Y 坐标 */
    private int textY = (ScreenConfig.screenHeight - ScreenConfig.lineHeight) / 2;

    /**
     * 处理按键，按下指定按键后清除按键状态并通知切换场景
     */
    private void handleKeys() {
        if (KeyConfig.isPressed(131136)) {
            KeyConfig.clearKeys();
            owner.onTick(depth, 0, 0, 0, null);
        }

        if (KeyConfig.isPressed(524288)) {
            KeyConfig.clearKeys();
            owner.onTick(depth, 0, 0, 0, null);
        }
    }

    @Override
    public void draw(Graphics g, long time) {
        // The clip is widened to the whole screen first, so the fill covers everything whatever
        // clip an earlier drawer left.
        g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        g.setColor(0xFFFFFF);
        // textY centers one text line vertically, and the string is drawn 2 pixels below that
        // point.
        g.drawString("wap.gameportal.example", ScreenConfig.screenWidth / 2, textY + 2,
                Graphics.TOP | Graphics.HCENTER);
        handleKeys();
    }
}
