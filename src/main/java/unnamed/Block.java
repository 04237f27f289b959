package unnamed;

public class Block extends BaseMarker {
	public int x;
	public int y;
	public int type;
	public int stars;
}
