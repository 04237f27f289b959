/*
 * Base for full-screen scenes. init records the owning listener and a depth value, which a
 * subclass passes back through owner.onTick when it wants to hand over, as the loading screen does
 * with the next screen's name. draw is the per-frame entry point and receives the elapsed time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {
	protected int depth;
	protected TickListener owner;
	protected boolean active = false;
	public boolean done = false;
	public Scene() {
	}
	public void setActive(boolean active)
	{
		this.active = active;
	}
	public void init(int depth, TickListener owner)
	{
		this.owner = owner;
		this.depth = depth;
	}
	public abstract void draw(Graphics g, long time);
}
