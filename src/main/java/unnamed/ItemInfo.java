/*
 * Holds public size, origin, label and flags fields only, with no behavior.
 */
package unnamed;

public class ItemInfo {
	public int width;
	public int height;
	public int originX;
	public int originY;
	public String label;
	public int flags;
}
