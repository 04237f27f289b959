package unnamed;

/**
 * Tile map queries. Rectangle methods take left, top, right and bottom edges; point methods take x
 * and y.
 */
public interface TileCollider {
	public boolean isRectFree(int left, int top, int right, int bottom);

	public boolean isRectBlocked(int left, int top, int right, int bottom);

	public boolean hasRectTrigger(int left, int top, int right, int bottom);

	public boolean isRectClear(int left, int top, int right, int bottom);

	public boolean isPointFree(int x, int y);

	/** the standing y on the tile row that holds y */
	public int getLeftEdge(int x);

	/** the x just right of the wall tile at x */
	public int getTopEdge(int y);

	/** the x just left of the wall tile at x */
	public int getRightEdge(int x);

	/** the y just below the ceiling tile at y */
	public int getBottomEdge(int y);

	public boolean isRisingSlope(int x, int y);

	public boolean isFallingSlope(int x, int y);

	public int getRisingSlopeY(int x, int y);

	public int getFallingSlopeY(int x, int y);

	public int getTileSize();

	/** blocks: is one at the point (the last two arguments), hit one from below (its bottom y), its top y, its left x, its right x */
	public boolean isRectOverlapping(int left, int top, int right, int bottom);

	public int getTileX(int tileIndex, int xIndex);

	public int getBottomEdgeAt(int tileIndex, int yIndex);

	public int getTileId(int tileIndex, int xIndex);

	public int getTileFlags(int left, int top);

	public boolean isRectInside(int left, int top, int right, int bottom);

	public int getHeight();

	/** spawns a shell when the first argument is 3 */
	public void drawTile(int left, int top, int right, int bottom,
			AnimatedSprite Effect);

	public void reset();
}
