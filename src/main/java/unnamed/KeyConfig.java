package unnamed;

/** loads and caches key configuration */
public class KeyConfig {

	/**
	 * Index i holds the key code that sets bit i of keyState.
	 */
	public static int keyCodes[];
	public static int keyState;
	
	public static void loadKeyConfig(){
		// Config entries "0" to "19" give the key codes; a missing entry defaults to 0.
		int maxKeys=20;
		keyCodes= new int[maxKeys];
		
		IniFile config = ResourceLoader.loadConfig("/config.txt");
		
		for(int i=maxKeys-1;i>-1;i--){
			keyCodes[i]=config.getInt(""+i, 0);
			
		}
	}
	
	/** returns true if the following keys are pressed(not yet consumed).
	 * Can be used to track states  */
	public static boolean isPressed(int mask){
		 if((keyState&mask)!=0){
			 return true;
		 }
		 return false;
	}
	
	/** returns true if the following keys are pressed and consumes those keys */
	public static boolean consumeKey(int mask){
		boolean res=false;
		if((keyState&mask)!=0){
			res = true;
			// Clears every bit in mask, even if only one of them was set.
			keyState &= ~mask;
		}
		return res;
	}
	
	public static void clearKeys(){
		keyState=0;
	}
}
