package unnamed;

public class Bounds extends BaseMarker {
	public int left;
	public int top;
	public int right;
	public int bottom;
}
