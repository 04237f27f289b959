/*
 * Reads a tile sheet's header and per-tile property bytes from a stream, then answers flag and
 * shape queries about a tile index and draws one tile from the sheet image. The header gives tile
 * width, height and the number of columns in the image. Each tile gets six bytes: byte 0 holds
 * flag bits and byte 4 a shape type. load must run before any query, and setImage before draw. The
 * queries index the table directly, so an index must lie in 0..count-1.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tileset {

	private Image image;
	private int count;
	private int[][] tiles;
	private int tileWidth=16;
	private int tileHeight=16;
	private int columns;
	private int headerExtra;
	private final int FIELD_COUNT=6;	
	private final int FLAGS_INDEX=0;
	private final int FIELD1_INDEX=1;
	private final int FIELD2_INDEX=2;
	private final int FIELD3_INDEX=3;
	private final int TYPE_INDEX=4;
	private final int FIELD5_INDEX=5;
	
	public Tileset(){
		
	}
	
	public void setImage(Image img){
		image = img;
	}
	
	/**
	 * Both bit 4 and bit 8 must be set; a tile with only bit 4 counts as active but not special.
	 */
	public boolean isSpecialTile(int idx){
		if((tiles[idx][FLAGS_INDEX]&4)!=0 && (tiles[idx][FLAGS_INDEX]&8)!=0){
			return true;
		}
		return false;
	}
	
	public boolean isSolid(int idx){
		if((tiles[idx][FLAGS_INDEX]&2)!=0){
			return true;
		}
		return false;
	}
	
	public boolean isPassable(int idx){
		if((tiles[idx][FLAGS_INDEX]&1)!=0){
			return true;
		}
		return false;
	}
	
	public boolean isActive(int idx){
		if((tiles[idx][FLAGS_INDEX]&4)!=0){
			return true;
		}
		return false;
	}
	
	/**
	 * Shape type 4 is a rising slope and 6 a falling one. Any other value is neither.
	 */
	public boolean isRisingSlope(int idx){
		if(tiles[idx][TYPE_INDEX]==4){
			return true;
		}
		return false;
	}
	
	public boolean isFallingSlope(int idx){
		if(tiles[idx][TYPE_INDEX]==6){
			return true;
		}
		return false;
	}
	
	public void load(InputStream stream){
		// With no stream the table stays unbuilt and the defaults of 16 by 16 remain.
		if(stream==null) return;
		// skip header and version
		Utils.readBigEndianInt(stream);
		Utils.readByte(stream);
		tileWidth = Utils.readLittleEndianShort(stream);
		tileHeight = Utils.readLittleEndianShort(stream);
		columns = Utils.readLittleEndianShort(stream);
		headerExtra  = Utils.readLittleEndianShort(stream);
		// The count comes from the stream as read, and one six-byte row is allocated for each
		// tile.
		int tileCount = Utils.readLittleEndianInt(stream);
		count = tileCount;
		tiles = new int[count][this.FIELD_COUNT];
		
		for(int i=0;i<tileCount;i++){
			tiles[i][0]=Utils.readByte(stream);
			tiles[i][1]=Utils.readByte(stream);
			tiles[i][2]=Utils.readByte(stream);
			tiles[i][3]=Utils.readByte(stream);
			tiles[i][4]=Utils.readByte(stream);
			tiles[i][5]=Utils.readByte(stream);

		}
		
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Clips to one tile's cell at x,y and shifts the whole sheet so only tile tileId shows there.
	 * With 8 columns and 16-pixel tiles, tile 10 is column 2, row 1, so the sheet is drawn at
	 * x-32, y-16. The clip stays set to that cell afterwards.
	 */
	public void draw(Graphics g, long time, int tileId, int x, int y){
		g.setClip( x, y,this.tileWidth,this.tileHeight);
		g.drawImage(image,x-(tileId%columns)*tileWidth, y-(tileId/columns)*tileHeight,Graphics.LEFT|Graphics.TOP);
	}
}
