/*
 * Shows a centered preview image with two buttons in the lower corners. On every frame it reports
 * one of two key codes to the owner, as choice 0 or choice 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** 确认对话框，显示演示图及确定/返回按钮 */
public class ConfirmScreen extends Scene {
    /** YES按钮 */
    private ImageSprite yesButton;

    /** NO按钮 */
    private ImageSprite noButton;

    /** 演示图 */
    private ImageSprite demoImage;

    public void initScreen() {
        noButton = new ImageSprite();
        noButton.setImage(ResourceLoader.loadImage("/ui/no.png"));
        // The buttons sit 2 pixels in from the bottom corners and are anchored at those corners,
        // so the image size does not change the margin.
        noButton.setPosition(ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2);
        noButton.setAnchor(Graphics.BOTTOM | Graphics.RIGHT);
        yesButton = new ImageSprite();
        yesButton.setImage(ResourceLoader.loadImage("/ui/yes.png"));
        yesButton.setPosition(2, ScreenConfig.screenHeight - 2);
        yesButton.setAnchor(Graphics.BOTTOM | Graphics.LEFT);
        demoImage = new ImageSprite();
        demoImage.setImage(ResourceLoader.loadImage("/ui/demo.png"));
        demoImage.setPosition(ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2);
        demoImage.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
    }

    private void handleKeys() {
        // Both checks run every frame, so if both keys are down the owner gets choice 0 and then
        // choice 1.
        if (KeyConfig.isPressed(262144)) {
            owner.onTick(depth, 0, 0, 0, "确定");
        }
        if (KeyConfig.isPressed(524288)) {
            owner.onTick(depth, 1, 0, 0, "返回");
        }
    }

    public void draw(Graphics g, long time) {
        demoImage.draw(g, time);
        noButton.draw(g, time);
        yesButton.draw(g, time);
        // Keys are checked after drawing, so any choice is reported from inside the draw call.
        handleKeys();
    }
}
