/*
 * Shows a title and a centred logo over the animated background. Each time the duration elapses on
 * its timer, it notifies the owner with this scene's depth.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 显示标志, 到时后调用onTick()
 * 
 * 
 */
public class LogoScreen extends Scene {
	private Image logo;
	private Image title;
	private PeriodicTimer timeline;
	private int duration;

	public void initialize() {
		timeline = PeriodicTimer.create();
		logo = ResourceLoader.loadImage("/ui/logo_shou.png");
		title = ResourceLoader.loadImage("/ui/maoxian.png");
	}

	/**
	 * Returns the value just stored.
	 */
	public int setDuration(int duration) {
		this.duration = duration;
		return this.duration;
	}

	public void draw(Graphics g, long time) {
		// 背景
		BackgroundPattern.render(g, time);

		// 标题
		g.drawImage(title, ScreenConfig.screenWidth / 2 - title.getWidth() / 2,
				10, 0);
		// 主标识
		g.drawImage(logo, ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight
				/ 2 - logo.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

		// 自动退出
		if (timeline.tick(time, duration)) {
			// The timeline is reset after notifying so the next period starts from this frame.
			owner.onTick(this.depth, 0, 0, 0, null);

			timeline.reset();
		}
	}

}
