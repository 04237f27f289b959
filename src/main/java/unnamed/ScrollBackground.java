/*
 * Draws a background image that scrolls sideways at half the world's horizontal speed, placing two
 * copies side by side.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollBackground {
	Image image;
	private static int imageWidth;
	private static int imageHeight;
	private int x;
	private int  phase;
	
	public void setImage(Image img){
		image =img;
		imageWidth=ScreenConfig.screenWidth;
		imageHeight=ScreenConfig.screenHeight;
		phase=0;
		
		

	}
	
	public void draw(Graphics g, long time, int worldX, int worldY){
		// Example: with a 240-pixel screen and worldX 600, x is 300 % 240 = 60, so the copies
		// start at -60 and 180.
		x=(worldX/2) % imageWidth;

		g.setClip(0, 0,ScreenConfig.screenWidth,ScreenConfig.screenHeight);
		g.drawImage(image,0-x, 0,Graphics.LEFT|Graphics.TOP);
		g.drawImage(image,imageWidth-x, 0,Graphics.LEFT|Graphics.TOP);

	}
}
