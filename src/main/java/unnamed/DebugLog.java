/*
 * Prints debug messages to standard output and stores each one, prefixed with "Debug:", in a
 * public static field.
 */
package unnamed;

public class DebugLog {

	private DebugLog(){
		
	}
	public static String lastMessage="";
	
	public static final void printLine(String message){
		lastMessage = "Debug:"+message;
		System.out.println(lastMessage);
	}
	
	public static final void print(String message){
		lastMessage = "Debug:"+message;
		System.out.print(message);
	}
}
