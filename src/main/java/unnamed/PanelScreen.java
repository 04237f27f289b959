/*
 * Shows a fixed-size text panel over the animated background, with a back button. Up and down keys
 * scroll the text by changing the static DialogueRenderer.glyphOffset, which every renderer
 * shares.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** 面板屏幕，用于显示文本内容并支持滚动 */
public class PanelScreen extends Scene {
    /** 对话文字渲染器 */
    private DialogueRenderer panel;

    /** 返回按钮 */
    private ImageSprite backButton;

    /** 初始化面板屏幕 */
    public void initScreen() {
        panel = new DialogueRenderer();
        int panelWidth = 200;
        int panelHeight = 300;
        // The 200 by 300 panel is centered on screen; on a 240 by 320 screen its origin is (20,
        // 10).
        panel.setOrigin((ScreenConfig.screenWidth - panelWidth) / 2, (ScreenConfig.screenHeight - panelHeight) / 2);
        panel.setLineSpacing(ScreenConfig.lineHeight);
        panel.setWidth(panelWidth);
        panel.setHeight(panelHeight);
        // glyphOffset is static, so it is reset here, and the text starts at the top whatever
        // value an earlier screen left.
        DialogueRenderer.glyphOffset = 0;
        panel.setState(2);
        backButton = new ImageSprite();
        backButton.setImage(ResourceLoader.loadImage("/ui/fanhui.png"));
        backButton.setPosition(ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2);
        backButton.setAnchor(Graphics.BOTTOM | Graphics.RIGHT);
    }

    /** 设置面板显示文本 */
    public void setPanelText(String text) {
        panel.setText(text);
    }

    /** 处理按键输入，支持滚动和返回 */
    private void handleKeys() {
        if (KeyConfig.isPressed(524288)) {
            owner.onTick(depth, 0, 0, 0, "返回");
        }
        if (KeyConfig.isPressed(8192) || KeyConfig.isPressed(8)) {
            // The text scrolls by half of cjkHeight per frame. With cjkHeight 24, the down keys
            // step the offset through 0, -12, ... -84, -96 and then stop, because -96 is not above
            // -90; the up keys step it back to 0 and stop there.
            if (DialogueRenderer.glyphOffset < 0) {
                DialogueRenderer.glyphOffset += ScreenConfig.cjkHeight / 2;
            }
        } else if (KeyConfig.isPressed(16384) || KeyConfig.isPressed(512)) {
            // The down pair is checked only when neither up key is pressed, so up wins if both are
            // held.
            if (DialogueRenderer.glyphOffset > -90) {
                DialogueRenderer.glyphOffset -= ScreenConfig.cjkHeight / 2;
            }
        }
    }

    /** 渲染面板屏幕内容 */
    public void draw(Graphics g, long time) {
        BackgroundPattern.render(g, time);
        panel.render(g, time);
        // A full-screen clip is set before the button is drawn, so the button is not cut off by
        // whatever clip the panel rendering left.
        g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        backButton.draw(g, time);
        handleKeys();
    }
}
