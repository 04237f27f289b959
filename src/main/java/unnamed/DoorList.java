/*
 * Keeps a Vector of doors built from IniFile sections. clear creates or empties it and must run
 * before addDoor, which sets each Door's position, doorId from COMMAND, nextLevel from PARAM and a
 * door animation, then calls open. render draws them in insertion order.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class DoorList {
	private Vector items;

	public void clear() {
		if (items == null) {
			items = new Vector();
		}
		items.removeAllElements();
	}

	public void addDoor(IniFile config, int x, int y) {
		Door door = new Door();
		door.posX = x;
		door.posY = y;
		door.doorId = config.getString("COMMAND", "");
		door.nextLevel = config.getString("PARAM", "");
		door.setSprite(ResourceLoader.loadAnimation("/actor/door.sprite", "/actor/door.png"));
		door.open();
		items.addElement(door);
	}

	public Vector getItems() {
		return items;
	}

	public void render(Graphics graphics, long elapsed, int x, int y) {
		for (int index = 0; index < items.size(); index++)
			((Door) items.elementAt(index)).render(graphics, elapsed, x, y);
	}
}
