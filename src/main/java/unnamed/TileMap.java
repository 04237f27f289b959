/*
 * Loads a tile map from an ini file naming a layer file, tilesets, an object file and a
 * background, then answers collision queries and paints the visible tiles. Each cell is a short
 * holding a 1-based tileset number from bit 10 upward (0 means empty) and a 1-based tile id in the
 * low 9 bits. loadMap must run before setViewport, which divides by the tile size, and setViewport
 * before paint. Most queries take pixel coordinates, while isBlockedAt and isGroundAt take cell
 * indices.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 地图的实现.
 */
public class TileMap {
	private int startColumn;
	private int startRow;
	private int clipX;
	private int clipY;
	private int viewWidth;
	private int viewHeight;

	private int tileWidth;
	private int tileHeight;
	private int columns;
	private int rows;

	private short[][] tiles; // 高位为图块集编号, 低9位为图块id
	private Tileset[] tilesets; // 图块集
	private LevelLoader objects;

	private String background;
	private int indexX;
	private int indexY;

	/**
	 * Pixel bounds set by loadLayer: x from 0 to tileWidth*columns, y from 0 to tileHeight*rows.
	 */
	public int minX, maxX, minY, maxY;

	/**
	 * <p>
	 * 配置项：
	 * </p>
	 * <p>
	 * LAYER 地图层文件 <br>
	 * TILESET_TOTAL 图块集数量 <br>
	 * TILESET_PNG_n 图块集图片 <br>
	 * TILESET_SET_n 图块集数据 <br>
	 * OBJECT 对象层文件 <br>
	 * BACKGROUND 背景 <br>
	 * indexX, indexY 坐标索引
	 * </p>
	 * 
	 * @param fileName
	 */
	public void loadMap(String fileName) {
		IniFile ini = new IniFile();
		ini.load(fileName);

		// 地图层
		this.loadLayer(ResourceLoader.openResource(ini.getString("LAYER", "")));

		// 图块集
		int loop = ini.getInt("TILESET_TOTAL", 0);
		// With TILESET_TOTAL 0 or missing, tilesets keeps whatever it held before.
		if (loop > 0) {
			tilesets = new Tileset[loop];

			// Tileset i is the one a cell refers to with tileset number i+1.
			for (int i = 0; i < loop; i++) {
				tilesets[i] = new Tileset();
				tilesets[i].setImage(ResourceLoader.loadImage(ini
						.getString("TILESET_PNG_" + i, "")));
				tilesets[i].load(ResourceLoader.openResource(ini
						.getString("TILESET_SET_" + i, "")));
			}
		}

		// 基本属性列表
		{
			// 地图对象层
			if (objects == null) {
				// The loader is reused across loads, and clear drops the previous map's objects
				// before the new ones are read.
				objects = new LevelLoader();
			}
			objects.clear();
			objects.load(ResourceLoader
					.openResource(ini.getString("OBJECT", "")));

			// 背景
			background = ini.getString("BACKGROUND", "");
			indexX = ini.getInt("indexX", 0);
			indexY = ini.getInt("indexY", 0);
		}
	}

	public int getIndexX() {
		return indexX;
	}

	public int getIndexY() {
		return indexY;
	}

	public String getBackground() {
		return background;
	}

	/**
	 * Only valid after loadMap has created the loader.
	 */
	public Vector getObjects() {

		return objects.getEntries();
	}

	public int getTileWidth() {
		return tileWidth;
	}

	public int getTileHeight() {
		return tileHeight;
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}

	/**
	 * 
	 * <p>
	 * 头部：int + byte(忽略)<br>
	 * 尺寸：tile宽 ＋ tile高 ＋ 水平的tile个数 ＋ 垂直的tile个数<br>
	 * 数据：每个tile一个short
	 * </p>
	 * 
	 * @param stream
	 */
	private void loadLayer(InputStream stream) {
		if (stream == null) {
			DebugLog.print("Map loadLayer() wrong");
			return;
		}

		// The header is a big-endian int and a byte, both read and discarded; the sizes and cells
		// that follow are little-endian shorts.
		Utils.readBigEndianInt(stream);
		{
			// 无视
			Utils.readByte(stream);
		}

		{
			tileWidth = Utils.readLittleEndianShort(stream);
			tileHeight = Utils.readLittleEndianShort(stream);

			columns = Utils.readLittleEndianShort(stream);
			rows = Utils.readLittleEndianShort(stream);

			this.minX = 0;
			this.maxX = tileWidth * columns;

			this.minY = 0;
			this.maxY = tileHeight * rows;

		}

		// 地图数据
		{
			// Indexed row first, as tiles[y][x].
			tiles = new short[rows][columns];

			for (int y = 0; y < rows; y++) {
				for (int x = 0; x < columns; x++) {
					int data = Utils.readLittleEndianShort(stream);
					// Moves the file's tileset number from bit 12 to bit 10 and keeps the low 9
					// bits as the tile id; e.g. data 0x2005 becomes 2<<10 | 5 = 2053, which is
					// tileset 2, tile 5.
					tiles[y][x] = (short) ((data >> 12 & 0xff) << 10 | data & 511);
				}
			}
		}

		try {
			stream.close();
		} catch (Exception e) {
			DebugLog.print("Map loadLayer() wrong");
			e.printStackTrace();
		}

	}

	public void setViewport(int clipX, int clipY, int viewWidth, int viewHeight) {
		this.clipX = clipX;
		this.clipY = clipY;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

		// Counts the tiles needed to cover the view, rounded up: a 176-pixel width with 16-pixel
		// tiles needs 11 columns, and 180 pixels needs 12.
		startColumn = this.viewWidth / tileWidth;
		startRow = this.viewHeight / tileHeight;

		if (this.viewWidth % tileWidth != 0) {
			startColumn++;
		}

		if (this.viewHeight % tileHeight != 0) {
			startRow++;
		}
	}

	/**
	 * Returns the view width set by setViewport.
	 */
	public int getViewX() {
		return viewWidth;
	}

	public int getViewY() {
		return viewHeight;
	}

	/**
	 * Takes cell indices and reads tiles[x][y], so x selects the row; empty cells count as
	 * blocked.
	 */
	public boolean isBlockedAt(int x, int y) {
		short tile = tiles[x][y];
		int index = tile >> 10;// 取高位
		int tileId = tile & 511; // 取低位

		if (index == 0) {// 空白形象为主 (图层0)
			return true;
		} else if (tilesets[index - 1].isSpecialTile(tileId - 1)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 地面的判定，地图上非地面的都 true .
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isGroundAt(int x, int y) {
		// Returns true only for a non-empty tile that its tileset does not mark solid; it indexes
		// tiles[x][y] like isBlockedAt.
		short tile = tiles[x][y];
		int index = tile >> 10;// 取高位
		int tileId = tile & 511; // 取低位

		if (index == 0) {// 空白形象为主 (图层0)
			return false;
		} else if (tilesets[index - 1].isSolid(tileId - 1)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 脚下
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isFloorAt(int x, int y) {
		// At or beyond the top or bottom edge, the position counts as floor.
		if (y <= minY) {
			return true;
		}
		else if (y >= maxY) {
			return true;
		}

		// Pixel to cell: with 16-pixel tiles, (40, 70) falls in column 2, row 4.
		int modX = x / tileWidth;
		int modY = y / tileHeight;
		short tile = tiles[modY][modX];
		int index = tile >> 10;// 取高位
		int tileId = tile & 511; // 取低位

		if (index == 0) {// 空白形象为主 (图层0)
			return true;
		} else if (!tilesets[index - 1].isSolid(tileId - 1)) {// 不是地面
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The top and bottom edges give true, while x at or past the right edge gives false; inside,
	 * empty cells and passable tiles give true.
	 */
	public boolean isLedgeAt(int x, int y) {
		if (y <= minY) {
			return true;
		}
		else if (y >= maxY) {
			return true;
		}
		if (x >= maxX) {
			return false;
		}

		int modX = x / tileWidth;
		int modY = y / tileHeight;
		short tile = tiles[modY][modX];
		int index = tile >> 10;// 取高位
		int tileId = tile & 511; // 取低位

		if (index == 0) {// 空白形象为主 (图层0)
			return true;
		} else if (!tilesets[index - 1].isPassable(tileId - 1)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The horizontal edges are checked first, so corners give false; after that, the top or bottom
	 * edge, empty cells and tiles the tileset reports as active give true.
	 */
	public boolean isRightWallAt(int x, int y) {
		if (x <= minX) {
			return false;
		}
		if (x >= maxX) {
			return false;
		}
		if (y >= maxY) {
			return true;
		} else if (y <= minY) {
			return true;
		}

		int modX = x / tileWidth;
		int modY = y / tileHeight;
		short tile = tiles[modY][modX];
		int index = tile >> 10;// 取高位
		int tileId = tile & 511; // 取低位

		if (index == 0) {// 空白形象为主 (图层0)
			return true;
		} else if (!tilesets[index - 1].isActive(tileId - 1)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same as isRightWallAt, except that x at or left of minX is not rejected and goes on to the
	 * tile lookup.
	 */
	public boolean isBlockingAt(int x, int y) {
		if (x >= maxX) {
			return false;
		}

		if (y >= maxY) {
			return true;
		} else if (y <= minY) {
			return true;
		}

		int modX = x / tileWidth;
		int modY = y / tileHeight;
		short tile = tiles[modY][modX];
		int index = tile >> 10;// 取高位
		int tileId = tile & 511; // 取低位

		if (index == 0) {// 空白形象为主 (图层0)
			return true;
		} else if (!tilesets[index - 1].isActive(tileId - 1)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * viewX and viewY are the world pixel at the view's top-left corner; beginX/beginY pick the
	 * first visible cell and posX/posY the offset inside it, e.g. viewX 40 with 16-pixel tiles
	 * starts at column 2, drawn at -8.
	 */
	public void paint(Graphics g, long time, int viewX, int viewY) {
		int beginX = viewX / tileWidth;
		int beginY = viewY / tileHeight;
		int posX = viewX % tileWidth;
		int posY = viewY % tileHeight;

		int endX = beginX + startColumn;
		int endY = beginY + startRow;

		// A partly shown first tile pushes one more column or row into view at the far side; the
		// end is then capped at the map size.
		if (posX != 0) {
			endX++;
		}

		if (posY != 0) {
			endY++;
		}

		if (endY > rows) {
			endY = rows;
		}

		if (endX > columns) {
			endX = columns;
		}

		// Tiles are drawn from (0,0) minus the offset, not shifted by clipX/clipY, so only the
		// clip uses the viewport origin.
		g.setClip(clipX, clipY, viewWidth, viewHeight);
		for (int rowIndex = beginY; rowIndex < endY; rowIndex++) {
			for (int colIndex = beginX; colIndex < endX; colIndex++) {
				short tile = tiles[rowIndex][colIndex];
				int index = (tile >> 10); // 取高位
				int tileId = (tile & 511); // 取低位

				// A zero cell is empty and is not drawn.
				if (tile != 0) {
					tilesets[index - 1].draw(g, time, tileId - 1,//
							((colIndex - beginX) * tileWidth) - posX,//
							((rowIndex - beginY) * tileHeight) - posY);
				}
			}
		}

	}

	/**
	 * Returns false on or past every edge and for empty cells, whereas the floor and wall queries
	 * treat edges and empty cells as true.
	 */
	public boolean isRisingSlopeAt(int x, int y) {
		if (x <= minX) {
			return false;
		}
		if (x >= maxX) {
			return false;
		}

		if (y >= maxY) {
			return false;
		} else if (y <= minY) {
			return false;
		}

		int modX = x / tileWidth;
		int modY = y / tileHeight;
		short tile = tiles[modY][modX];
		int index = tile >> 10;// 取高位
		int tileId = tile & 511; // 取低位

		if (index == 0) {// 空白形象为主 (图层0)
			return false;
		} else if (!tilesets[index - 1].isRisingSlope(tileId - 1)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Works like isRisingSlopeAt but uses the tileset's falling-slope flag.
	 */
	public boolean isFallingSlopeAt(int x, int y) {

		if (x <= minX) {
			return false;
		}
		if (x >= maxX) {
			return false;
		}

		if (y >= maxY) {
			return false;
		} else if (y <= minY) {
			return false;
		}

		int modX = x / tileWidth;
		int modY = y / tileHeight;
		short tile = tiles[modY][modX];
		int index = tile >> 10;// 取高位
		int tileId = tile & 511; // 取低位

		if (index == 0) {// 空白形象为主 (图层0)
			return false;
		} else if (!tilesets[index - 1].isFallingSlope(tileId - 1)) {
			return false;
		} else {
			return true;
		}
	}
}
