/*
 * Pairs an animated sprite with a world position and draws it shifted by the camera, so the screen
 * x is positionX minus cameraX.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SpriteInstance {
	public AnimatedSprite sprite;
	public int positionX;
	public int positionY;
	public SpriteInstance() {
	}
	public void draw(Graphics graphics, long delta, int cameraX, int cameraY)
	{
		sprite.render(graphics, delta, positionX - cameraX, positionY - cameraY);
	}
}
