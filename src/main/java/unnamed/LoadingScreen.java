/*
 * A loading scene that tiles a randomly chosen background strip along the bottom of the screen,
 * prints the loading text in the centre, and moves a randomly chosen actor leftward from the right
 * edge. load must run before draw. Each draw call advances a PeriodicTimer, and when it reports
 * 2000 ms the owner receives onTick carrying this scene's depth and the nextScreen name.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingScreen extends Scene {
	private Image background;
	private int tileCount;
	private int tileWidth;
	private int tileHeight;
	public String nextScreen;
	private PeriodicTimer timer;
	private AnimatedSprite actor;
	private String loadingText;
	private int actorY;
	private long elapsed;
	private int actorSpeed;
	public LoadingScreen() {
	}
	public void load()
	{
		elapsed = 0L;
		int x;
		loadingText = "Загрузка";
		// Each value from 1 to 5 selects one background image.
		x = Utils.randomInt(1, 5);
		if (x == 1)
		{
			background = ResourceLoader.loadImage("/loading/grass.png");
		}
		else if (x == 2)
		{
			background = ResourceLoader.loadImage("/loading/snow.png");
		}
		else if (x == 3)
		{
			background = ResourceLoader.loadImage("/loading/ghost.png");
		}
		else if (x == 4)
		{
			background = ResourceLoader.loadImage("/loading/hole.png");
		}
		else if (x == 5)
		{
			background = ResourceLoader.loadImage("/loading/boss.png");
		}
		tileWidth = background.getWidth();
		tileHeight = background.getHeight();
		// One more tile than fits whole covers the remainder. For example, a 240 px screen with 64
		// px tiles gives 3 + 1 = 4 tiles, 256 px in total.
		tileCount = ScreenConfig.screenWidth / tileWidth + 1;
		timer = PeriodicTimer.create();
		timer.reset();
		// A second, independent draw picks the actor, its animation sequence and its speed in
		// pixels per second.
		x = Utils.randomInt(1, 5);
		if (x == 1)
		{
			actor = ResourceLoader.loadAnimation("/actor/dog.sprite", "/actor/dog.png");
			actor.setSequence(5);
			actorSpeed = 80;
		}
		else if (x == 2)
		{
			actor = ResourceLoader.loadAnimation("/actor/mushroom2.sprite", "/actor/mushroom2.png");
			actor.setSequence(5);
			actorSpeed = 50;
		}
		else if (x == 3)
		{
			actor = ResourceLoader.loadAnimation("/actor/Penguin.sprite", "/actor/Penguin.png");
			actor.setSequence(9);
			actorSpeed = 90;
		}
		else if (x == 4)
		{
			actor = ResourceLoader.loadAnimation("/actor/snail1.sprite", "/actor/snail1.png");
			actor.setSequence(12);
			actorSpeed = 120;
		}
		else if (x == 5)
		{
			actor = ResourceLoader.loadAnimation("/actor/actor.sprite", "/actor/actor.png");
			actor.setSequence(31);
			actorSpeed = 120;
		}
		actorY = ScreenConfig.screenHeight - 47;
	}
	private void update(long delta)
	{
		// When the 2000 ms period completes, the owner is notified with depth and nextScreen, and
		// elapsed is not advanced on that frame.
		if (timer.tick(delta, 2000L))
		{
			owner.onTick(depth, 0, 0, 0, nextScreen);
			return;
		}
		elapsed = elapsed + delta;
	}
	public void draw(Graphics g, long delta)
	{
		int y;
        int i;
		Utils.clearScreen(g, 0);
		y = ScreenConfig.screenHeight - tileHeight;
		for (i = 0; i < tileCount; i = i + 1)
		{
			g.drawImage(background, i * tileWidth, y, Graphics.TOP | Graphics.LEFT);
		}
		// Sets white (0xFFFFFF) for the text.
		g.setColor(16777215);
		g.drawString(loadingText, ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
		// The actor's x is screenWidth - elapsed*speed/1000. With speed 80 on a 240 px screen,
		// after 1500 ms it is at 240 - 120 = 120.
		actor.render(g, delta, (int)(ScreenConfig.screenWidth - elapsed * actorSpeed / 1000L), actorY);
		// Updating after drawing means each frame uses the elapsed time from before this frame's
		// delta is added.
		update(delta);
	}
}
