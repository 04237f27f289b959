package unnamed;

public interface TileCollider {
	public boolean isRectFree(int layer, int type, int x, int y);

	public boolean isRectBlocked(int layer, int type, int x, int y);

	public boolean hasRectTrigger(int layer, int type, int x, int y);

	public boolean isRectClear(int layer, int type, int x, int y);

	public boolean isPointFree(int x, int y);

	public int getGroundY(int y);

	public int getWallRightX(int x);

	public int getWallLeftX(int x);

	public int getCeilingY(int y);

	public boolean isRisingSlope(int x, int y);

	public boolean isFallingSlope(int x, int y);

	public int getRisingSlopeY(int x, int y);

	public int getFallingSlopeY(int x, int y);

	public int getTileSize();

	public boolean isBlockAt(int layer, int type, int x, int y);

	public int hitBlock(int x, int y);

	public int getBlockTop(int x, int y);

	public int getBlockLeft(int x, int y);

	public int getBlockRight(int x, int y);

	public boolean isRectInside(int left, int top, int right, int bottom);

	public int getHeight();

	public void spawn(int kind, int side, int x, int y,
			AnimatedSprite sprite);

	public void reset();
}
