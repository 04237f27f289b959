package unnamed;

public interface TileCollider {
	public boolean isRectFree(int left, int top, int right, int bottom);

	public boolean isRectBlocked(int left, int top, int right, int bottom);

	public boolean hasRectTrigger(int left, int top, int right, int bottom);

	public boolean isRectClear(int left, int top, int right, int bottom);

	public boolean isPointFree(int x, int y);

	public int getLeftEdge(int x);

	public int getTopEdge(int y);

	public int getRightEdge(int x);

	public int getBottomEdge(int y);

	public boolean isRisingSlope(int x, int y);

	public boolean isFallingSlope(int x, int y);

	public int getRisingSlopeY(int x, int y);

	public int getFallingSlopeY(int x, int y);

	public int getTileSize();

	public boolean isRectOverlapping(int left, int top, int right, int bottom);

	public int getTileX(int tileIndex, int xIndex);

	public int getBottomEdgeAt(int tileIndex, int yIndex);

	public int getTileId(int tileIndex, int xIndex);

	public int getTileFlags(int left, int top);

	public boolean isRectInside(int left, int top, int right, int bottom);

	public int getHeight();

	public void drawTile(int left, int top, int right, int bottom,
			AnimatedSprite Effect);

	public void reset();
}
