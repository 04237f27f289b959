/*
 * Shows text in a bordered box centered on screen, optionally with a picture just above it.
 * layoutText must run first: it sizes the box from an estimated line count and builds the backdrop
 * and a DialogueRenderer inset by 20 pixels. showPicture shifts the box and text down by half the
 * picture's height and puts the picture's bottom one pixel above the box. draw paints backdrop,
 * picture and text, then sends event 0 to owner.onTick when its key mask is consumed.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageDialog extends Scene {
	private DialogueRenderer textLayout;
	private Image backdrop;
	private int paddingX;
	private int paddingY;
	private int originX;
	private int originY;
	private ImageSprite picture;

	public void showPicture(String imagePath) {
		picture = new ImageSprite();
		picture.setImage(ResourceLoader.loadImage(imagePath));
		picture.setAnchor(Graphics.BOTTOM | Graphics.HCENTER);
		int height = picture.image.getHeight();
		originY += height / 2;
		textLayout.setOrigin(originX + paddingX, originY + paddingY);
		picture.setPosition(ScreenConfig.screenWidth / 2, originY - 1);
	}

	public void layoutText(String text) {
		paddingX = 20;
		paddingY = 20;
		int boxWidth = ScreenConfig.screenWidth * 2 / 3;
		int textWidth = boxWidth - paddingX * 2;
		int lineCount = 1;
		int lineWidth = 0;

		// Line count is a greedy estimate: single-character widths add up until they pass
		// textWidth, then the overflowing character starts a new line, and empty text still gets
		// one line. On a 240-wide screen the box is 160 pixels wide and textWidth is 120.
		for (int index = 0; index < text.length(); index++) {
			lineWidth += Font.getDefaultFont().stringWidth(
					new StringBuffer().append("").append(text.charAt(index))
							.toString());
			if (lineWidth > textWidth) {
				lineCount++;
				lineWidth = Font.getDefaultFont().stringWidth(
						new StringBuffer().append("").append(text.charAt(index))
								.toString());
			}
		}

		int textHeight = lineCount * Font.getDefaultFont().getHeight();
		int boxHeight = textHeight + paddingY * 2;
		BorderedImage border = new BorderedImage();
		border.load("/ui/skin.txt");
		backdrop = border.createImage(boxWidth, boxHeight);
		originX = (ScreenConfig.screenWidth - boxWidth) / 2;
		originY = (ScreenConfig.screenHeight - boxHeight) / 2;
		textLayout = new DialogueRenderer();
		textLayout.setWidth(textWidth);
		textLayout.setLineSpacing(Font.getDefaultFont().getHeight());
		textLayout.setHeight(textHeight);
		textLayout.setOrigin(originX + paddingX, originY + paddingY);
		textLayout.setText(text);
		textLayout.setState(2);
	}

	private void handleKeys() {
		if (KeyConfig.consumeKey(131136)) {
			owner.onTick(depth, 0, 0, 0, null);
		}
	}

	public void draw(Graphics graphics, long elapsed) {
		graphics.setClip(0, 0, ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);
		graphics.drawImage(backdrop, originX, originY, Graphics.TOP | Graphics.LEFT);
		if (picture != null) {
			picture.draw(graphics, elapsed);
		}

		textLayout.render(graphics, elapsed);
		handleKeys();
	}
}
