/*
 * Shows a settings page with two corner buttons and a music button. initButtons builds the
 * sprites, and draw paints them each frame, then reads keys and reports stage 0 or 1, which
 * GameManager turns into music on or off. The static yesFirst flag decides which image sits in
 * which corner and which key gives which stage, so initButtons and handleKeys must agree on it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SettingsScreen extends Scene {
    private ImageSprite yesButton;
    private ImageSprite noButton;
    private ImageSprite musicButton;
    public static boolean showBackground = false,
            yesFirst = false, settingsChanged = false;

    public void initButtons() {
        // With yesFirst the left button shows yes.png and the right one no.png. Otherwise the
        // images swap while the field names stay.
        if (yesFirst) {
            noButton = new ImageSprite();
            noButton.setImage(ResourceLoader.loadImage("/ui/no.png"));
            noButton.setPosition(ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2);
            noButton.setAnchor(Graphics.BOTTOM | Graphics.RIGHT);
            yesButton = new ImageSprite();
            yesButton.setImage(ResourceLoader.loadImage("/ui/yes.png"));
            yesButton.setPosition(2, ScreenConfig.screenHeight - 2);
            yesButton.setAnchor(Graphics.BOTTOM | Graphics.LEFT);
        } else {
            noButton = new ImageSprite();
            noButton.setImage(ResourceLoader.loadImage("/ui/yes.png"));
            noButton.setPosition(ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2);
            noButton.setAnchor(Graphics.BOTTOM | Graphics.RIGHT);
            yesButton = new ImageSprite();
            yesButton.setImage(ResourceLoader.loadImage("/ui/no.png"));
            yesButton.setPosition(2, ScreenConfig.screenHeight - 2);
            yesButton.setAnchor(Graphics.BOTTOM | Graphics.LEFT);
        }

        //音乐按钮
        musicButton = new ImageSprite();
        musicButton.setImage(ResourceLoader.loadImage("/ui/yinyue.png"));
        musicButton.setPosition(ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight - 70);
        musicButton.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
    }

    private void handleKeys() {
        // Key 262144 always matches the left button and 524288 the right one. So with yesFirst,
        // 262144 gives stage 0, and without it, 524288 does.
        if (yesFirst) {
            if (KeyConfig.consumeKey(262144)) {
                owner.onTick(depth, 0, 0, 0, "确定");
            }

            if (KeyConfig.consumeKey(524288)) {
                owner.onTick(depth, 1, 0, 0, "返回");
            }
        } else {
            if (KeyConfig.consumeKey(524288)) {
                owner.onTick(depth, 0, 0, 0, "确定");
            }

            if (KeyConfig.consumeKey(262144)) {
                owner.onTick(depth, 1, 0, 0, "返回");
            }
        }
    }

    public void draw(Graphics g, long deltaTime) {
        if (showBackground) {
            BackgroundPattern.render(g, deltaTime);
            // With the background on, the music button moves every frame from its initButtons
            // spot, 70 pixels above the bottom, to the screen center.
            musicButton.setPosition(ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2);
        }

        noButton.draw(g, deltaTime);
        yesButton.draw(g, deltaTime);
        musicButton.draw(g, deltaTime);
        handleKeys();
    }
}
