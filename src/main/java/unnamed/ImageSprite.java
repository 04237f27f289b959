/*
 * Holds an image with an anchor and a screen position and draws it through Graphics.drawImage. The
 * delta argument is not used, and no camera offset is applied.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite {
	public Image image;
	private int anchor;
	private int positionX;
	private int positionY;
	public ImageSprite() {
	}
	public void setImage(Image image)
	{
		this.image = image;
	}
	public void setAnchor(int anchor)
	{
		this.anchor = anchor;
	}
	public void setPosition(int x, int y)
	{
		positionX = x;
		positionY = y;
	}
	public void draw(Graphics g, long delta)
	{
		g.drawImage(image, positionX, positionY, anchor);
	}
}
