package unnamed;

/** periodic timer listener. Currently supports one handler per game instance.
 * does not use timer API */
public interface TickListener {
		
	/** called every period*/
	public void onTick(int i, int x, int y, int pressed, String keys);
	
	
}
