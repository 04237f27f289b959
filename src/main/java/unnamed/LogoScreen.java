package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 仅直接调用onTick()
 * 
 * 
 */
public class LogoScreen extends Scene {
	private Image logo;
	private Image title;
	private PeriodicTimer timeline;
	private int selection;

	public void initialize() {
		timeline = PeriodicTimer.create();
		logo = ResourceLoader.loadImage("/ui/logo_shou.png");
		title = ResourceLoader.loadImage("/ui/maoxian.png");
	}

	public int setSelection(int selection) {
		this.selection = selection;
		return this.selection;
	}

	public void draw(Graphics g, long nanosec) {
		// 背景
		BackgroundPattern.render(g, nanosec);

		// 标题
		g.drawImage(title, ScreenConfig.screenWidth / 2 - title.getWidth() / 2,
				10, 0);
		// 主标识
		g.drawImage(logo, ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight
				/ 2 - logo.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

		// 自动退出
		if (timeline.tick(nanosec, selection)) {
			owner.onTick(this.depth, 0, 0, 0, null);

			timeline.reset();
		}
	}

}
