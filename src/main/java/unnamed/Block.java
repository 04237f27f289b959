package unnamed;

/**
 * Field names do not mean edges here: left holds an x and right holds the type code.
 */
public class Block extends BaseMarker {
	// left: x; top: bottom y; right: type (1 star, 2 breakable, 4 iron, 7 reward; 3, 5, 6 while bumped; 0 gone); bottom: stars left
	public int left;
	public int top;
	public int right;
	public int bottom;
}
