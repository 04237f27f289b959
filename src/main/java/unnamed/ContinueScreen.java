/*
 * Shows a continue prompt with yes and no buttons in the bottom corners, a centered label and an
 * animation, all loaded by init before any draw. Each draw also polls keys and reports the choice
 * to owner.onTick with this scene's depth, as 0 or 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ContinueScreen extends Scene {
	private ImageSprite yesButton;
	private ImageSprite noButton;
	private ImageSprite continueLabel;
	private AnimatedSprite continueAnimation;

	public void init() {
		noButton = new ImageSprite();
		noButton.setImage(ResourceLoader.loadImage("/ui/no.png"));
		noButton
				.setPosition(ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2);
		noButton.setAnchor(Graphics.BOTTOM | Graphics.RIGHT);
		yesButton = new ImageSprite();
		yesButton.setImage(ResourceLoader.loadImage("/ui/yes.png"));
		yesButton.setPosition(2, ScreenConfig.screenHeight - 2);
		yesButton.setAnchor(Graphics.BOTTOM | Graphics.LEFT);
		continueLabel = new ImageSprite();
		continueLabel.setImage(ResourceLoader.loadImage("/ui/continue.png"));
		continueLabel.setPosition(ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2);
		continueLabel.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
		continueAnimation = ResourceLoader.loadAnimation("/ui/continueAction.sprite",
				"/ui/continueAction.png");
	}

	private void handleKeys() {
		// Once a key is consumed the method returns, so one draw never reports both choices.
		if (KeyConfig.consumeKey(262144)) {
			owner.onTick(depth, 0, 0, 0, null);
			return;
		}
		if (KeyConfig.consumeKey(524288)) {
			owner.onTick(depth, 1, 0, 0, null);
			return;
		}
	}

	public void draw(Graphics g, long elapsed) {
		// The full-screen clip is needed because AnimatedSprite.render leaves the clip set to its
		// last part's box.
		g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		continueLabel.draw(g, elapsed);
		noButton.draw(g, elapsed);
		yesButton.draw(g, elapsed);
		continueAnimation.render(g, elapsed, ScreenConfig.screenWidth / 2,
				ScreenConfig.screenHeight * 4 / 5);
		handleKeys();
	}
}
