package unnamed;

/** receives the events of screens and sprites. Currently supports one handler per game instance.
 * does not use timer API */
public interface TickListener {
		
	/** called when the sender has an event: a choice, an animation's end*/
	public void onTick(int i, int x, int y, int pressed, String keys);
	
	
}
