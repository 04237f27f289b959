package unnamed;

public class Block extends BaseMarker {
	public int left;
	public int top;
	public int right;
	public int bottom;
}
