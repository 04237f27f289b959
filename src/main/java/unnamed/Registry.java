/*
 * Keeps a static list of name and sprite-data pairs that callers look up by name and then read
 * back by position.
 */
package unnamed;

import java.util.Vector;

public class Registry {

	private static Vector entries;
	
	public static void clear(){
		if(entries!=null){
			entries.removeAllElements();
		}
	}
	
	/**
	 * Creates the list on first use, so register depends on an earlier call here; searches from
	 * the end and returns -1 when no entry has the name.
	 */
	public static int indexOf(String name){
		if(entries==null){
			 entries = new Vector();
		}
		
		for(int i=entries.size()-1;i>=0;i--){
			if(((RegistryEntry)entries.elementAt(i)).name.equals(name)){
				return i;
			}
		}
		return -1;
	}
	
	public static void register(String name, SpriteData value){
		RegistryEntry entry = new RegistryEntry();
		entry.name = name;
		entry.value = value;
		entries.addElement(entry);
	}
	
	public static SpriteData getValueAt(int idx){
		return ((RegistryEntry)entries.elementAt(idx)).value;
	}
}
