/*
 * Shows the title and logo with yes, no and music buttons, and polls two soft keys during each
 * draw, reporting each press to the owner scene. The buttons are built and placed in initialize
 * from ScreenConfig, so initialize must run before draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MusicScreen extends Scene {

    private Image logo;
    private Image title;
    private ImageSprite noButton;
    private ImageSprite yesButton;

    private ImageSprite musicButton;

    public void initialize() {
        logo = ResourceLoader.loadImage("/ui/logo_shou.png");
        title = ResourceLoader.loadImage("/ui/maoxian.png");

        // 确定
        yesButton = new ImageSprite();
        yesButton.setImage(ResourceLoader.loadImage("/ui/yes.png"));
        // Positions are anchor points: yes is pinned by its bottom-right corner 2 pixels inside
        // the screen's bottom-right corner, and no by its bottom-left corner.
        yesButton.setPosition(ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2);
        yesButton.setAnchor(Graphics.BOTTOM | Graphics.RIGHT);

        // 返回
        noButton = new ImageSprite();
        noButton.setImage(ResourceLoader.loadImage("/ui/no.png"));
        noButton.setPosition(2, ScreenConfig.screenHeight - 2);
        noButton.setAnchor(Graphics.BOTTOM | Graphics.LEFT);

        // 音乐
        musicButton = new ImageSprite();
        musicButton.setImage(ResourceLoader.loadImage("/ui/yinyue.png"));
        // The music button's centre sits 70 pixels above the bottom edge.
        musicButton.setPosition(ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight - 70);
        musicButton.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * Draws nothing; it reads input. Each key is consumed through KeyConfig.consumeKey and
     * reported as owner.onTick, with 0 as the second argument for the first key and 1 for the
     * second. Both checks run, so two presses in one frame send two calls.
     */
    private void drawSoftKeys() {
        // LEFT
        if (KeyConfig.consumeKey(524288)) {
            owner.onTick(this.depth, 0, 0, 0, "确定");
        }
        // RIGHT
        if (KeyConfig.consumeKey(262144)) {
            owner.onTick(this.depth, 1, 0, 0, "返回");
        }
    }

    public void draw(Graphics g, long time) {
        // 背景
        BackgroundPattern.render(g, time);

        // 标题
        g.drawImage(title, ScreenConfig.screenWidth / 2 - title.getWidth() / 2,
                10, 0);

        // 主标识
        g.drawImage(logo, ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2
                - logo.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

        // Drawn after the background and logo so they appear on top.
        yesButton.draw(g, time);
        noButton.draw(g, time);
        musicButton.draw(g, time);

        // 底部软键盘
        drawSoftKeys();
    }

}
