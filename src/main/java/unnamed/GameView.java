package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Canvas that runs the frame loop and draws the scene stack; scenes, timing and run flags are
 * static, so all instances share them.
 */
public class GameView extends Canvas implements Runnable{

	
	private static int frameDelay;
	private static Thread loopThread;
	private static Vector screens = new Vector();
	private static volatile boolean running;
	private static GameManager manager;
	public static long frameTime;
	private static volatile boolean paused;
	private static TickListener tickListener;
	private static int tickId;
	public static boolean reportOnExit=false;

	
	public GameView(GameManager manager) {
		super();
		this.setFullScreenMode(true);
		this.manager=manager;
		running=false;
		paused=true;
		// (1000/1000)*25 evaluates to 25 ms per frame, about 40 frames per second.
		frameDelay=(int)(1000l/1000l*25l);
	}

	@Override
    /** paints current scene on the screen */
	protected void paint(Graphics g) {
		
		if(screens.size()<1){
			return;
		}
		// Element 0 is the top-level scene. When it is done only it is drawn; otherwise every
		// scene is drawn from last to first, so element 0 paints on top.
		Scene toplevel = ((Scene)screens.elementAt(0));
		if(toplevel.done){
			toplevel.draw(g, frameTime);
		}else{
			for(int i=screens.size()-1;i>=0;i--){
				((Scene)screens.elementAt(i)).draw(g, frameTime);
			}
		
		}
	}
	
	@Override
	/** touch screen presses are ignored */
    protected void pointerPressed(int x, int y) {
	}
	
	@Override
    /** touch screen releases are ignored */
	protected void pointerReleased( int x, int y ) {
    }
	
	public void run(){
		long startTime;
		long endTime;
		long delay;
		
		// The loop ends only when stop() clears running; the app is then destroyed.
		while(running){
			if(paused){
				try{
					// sleep so we do not waste cpu
					Thread.sleep(1);
				}catch(Exception ex){
					ex.printStackTrace();

				}
				continue;
			}
			startTime =  System.currentTimeMillis();
			
			// repaint() only queues a paint, so the measured time covers the request and the
			// listener, not the drawing itself.
			this.repaint();

			endTime = System.currentTimeMillis();
			
			if(tickListener!=null){
					tickListener.onTick(tickId, 0, 0, 0, null);

			}
			
			if(frameTime == 0){
				// first frame uses the nominal frame delay
				frameTime = frameDelay;
			}
			 
			// The sleep tops the frame up to frameDelay: a 10 ms frame sleeps 15 ms. A frame of 25
			// ms or more does not sleep at all.
			if(endTime-startTime<frameDelay){
				delay = frameDelay - ((endTime-startTime));
			}else{
				delay = 0;
				// ignore delay when too long
				frameTime = frameDelay;
			}
            
            try{
                    Thread.sleep(delay);
            }catch(Exception ex){
            		
                   ex.printStackTrace();
                                               
            }
        }
		// send report if requested, then exit
		try{
			if(reportOnExit) sendReport();
			manager.controller.destroyApp(true);
			
            
	    }catch(Exception e){
	    	// If sending the report or the first destroyApp throws, destroyApp is called again.
	    	try{
	    		manager.controller.destroyApp(true);
	    	}catch (MIDletStateChangeException e2) {
	    		e2.printStackTrace();
	    	}
	    	
	    }
	}
	
	/** posts a report to the web server */
	public void sendReport() throws javax.microedition.io.ConnectionNotFoundException{
		manager.controller.openUrl("http://reports.example/dn.php?");
	}
	
	/** displays scene in the current scene stack */
	public static void pushScreen(Scene scene){
		// A scene is only stored once; pushing it again leaves its position unchanged.
		if(screens.contains(scene)){
			return ;
		}
		screens.addElement(scene);
	}
	
	/** removes scene from scene active stack*/
	public static void removeScreen(Scene scene){
		screens.removeElement(scene);
	}
	
	/** clears all scenes from scene stack*/
	public void clearScreens(){
		screens.removeAllElements();
	}
	
	/** displays scene on the screen as single scene*/
	public static void showScreen(Scene scene){
		// Moves the scene to index 0, which paint treats as the top-level scene.
		scene.setActive(false);
		pushScreen(scene);
		if(screens.contains(scene)){
			screens.removeElement(scene);
			screens.insertElementAt(scene, 0);	
		}
		
	}
	
	/** activate/deactivates all scenes*/
	public void setActive(boolean active){
		for(int i=screens.size()-1;i>=0;i--){
			((Scene)screens.elementAt(i)).setActive(active);
		}
	}
	
	@Override
    /** init called when key just got pressed*/
    public void keyPressed(int keyCode) {
		// Bit 0 is cleared on any press and set on any release. The search stops before index 0,
		// so key codes map only to bits 1 through length-1.
		KeyConfig.keyState=KeyConfig.keyState&~1;
		
		for(int i=KeyConfig.keyCodes.length-1;i>0;i--){
			if(KeyConfig.keyCodes[i]==keyCode){
				KeyConfig.keyState=KeyConfig.keyState|1<<i;
				break;
			}
		}
	}
	
	@Override
    /** init called when key just got released*/
	protected void keyReleased(int keyCode) {
		KeyConfig.keyState=KeyConfig.keyState|1;
		
		for(int i=KeyConfig.keyCodes.length-1;i>0;i--){
			if(KeyConfig.keyCodes[i]==keyCode){
				KeyConfig.keyState=KeyConfig.keyState&~(1<<i);
				break;
			}
		}
	}
	
	/**starts main thread*/
	public void start(){
		// Has no effect while the loop is already running, so only one loop thread is started.
		if(!running){
			paused=false;
			frameTime=0; // reset frame timing
			running=true;
			loopThread = new Thread(this);

	        loopThread.start();
		}
	}
	
	/** resumes main thread*/
	public void resume(){
		paused=false;
		frameTime=0; // reset frame timing
	}
	
	/**pauses main thread*/
	public void pause(){
		paused=true;
	}
	
	public void stop(){
		running=false;
		screens.removeAllElements();
		
	}
	
	/** called when the canvas becomes visible*/
	public void showNotify() { 
        
   		manager.tick();   		
    }
	
	/** called when the canvas gets hidden */
    public void hideNotify() {    	
    	// When the canvas is hidden during play, held keys are dropped and the game is paused.
    	if(running){
    		KeyConfig.clearKeys();
    		manager.pauseGame();
    	
    	}
        
    }
    
 
}
