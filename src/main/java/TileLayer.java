import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileLayer {

	public int type;

	public int x;

	public int y;

	public int[] tiles;

	public OffscreenImage tileset;

	private String imageName;

	private Background background;

	public TileLayer(Background background) {
		this.background = background;
	}

	public void read(DataInputStream dis) throws IOException {
		// Layout: type (byte), x and y (shorts), the image's resource name (UTF, "" for none),
		// then a short count and that many shorts into tiles. Type 2 holds rows * columns cells;
		// type 0 holds the frame shown and the number of frames (0 for a still image), the frames
		// lying side by side across the image.
		type = dis.readByte();
		x = dis.readShort();
		y = dis.readShort();
		imageName = dis.readUTF();
		tiles = new int[dis.readShort()];
		for(int i = 0; i < tiles.length; i++) {
			tiles[i] = dis.readShort();
		}
	}

	public void init() {
		if(imageName.length() > 0) {
			try {
				tileset = new OffscreenImage(Image.createImage(imageName));
			} catch(IOException e) {
				Util.logError("TileLayer.init() cannot load " + imageName, e);
			}
		}
	}

	public void release() {
		tileset = null;
	}

	public void dispose() {
		tileset = null;
		tiles = null;
		background = null;
	}

	public void tick() {
		if(type == 0 && tiles[1] != 0) {
			tiles[0] = (tiles[0] + 1) % tiles[1];
		}
	}

	public void paint(DrawTarget g, int scrollX, int scrollY) {
		if(type == 0) {
			paintAnimated(g, scrollX, scrollY);
		}
		if(type == 2) {
			Background bg = background;
			int lastRow = Math.min(bg.rows - 1, (scrollY + bg.height) / bg.tileHeight);
			int lastColumn = Math.min(bg.columns - 1, (scrollX + bg.width) / bg.tileWidth);
			int perRow = tileset.getWidth() / bg.tileWidth;
			for(int row = scrollY / bg.tileHeight; row <= lastRow; row++) {
				for(int col = scrollX / bg.tileWidth; col <= lastColumn; col++) {
					int tile = tiles[row * bg.columns + col];
					if(tile != -1) {
						int index = tile & 0xfff;
						g.drawImage(tileset, index % perRow * bg.tileWidth, index / perRow * bg.tileHeight, bg.tileWidth,
								bg.tileHeight, (tile & 0x4000) != 0, (tile & 0x2000) != 0, col * bg.tileWidth - scrollX,
								row * bg.tileHeight - scrollY, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
	}

	public void paintAnimated(DrawTarget g, int scrollX, int scrollY) {
		int frameWidth = tileset.getWidth() / Math.max(1, tiles[1]);
		g.drawImage(tileset, tiles[0] * frameWidth, 0, frameWidth, tileset.getHeight(), false, false, x - scrollX,
				y - scrollY, Graphics.TOP | Graphics.LEFT);
	}

	public void drawCached(DrawTarget g, int tx, int ty, int ox, int oy, int w, int h) {
		// the part of the image inside the map rectangle, drawn where that rectangle lies on g
		int x1 = Math.max(x, ox);
		int y1 = Math.max(y, oy);
		int x2 = Math.min(x + tileset.getWidth(), ox + w);
		int y2 = Math.min(y + tileset.getHeight(), oy + h);
		if(x1 < x2 && y1 < y2) {
			g.drawImage(tileset, x1 - x, y1 - y, x2 - x1, y2 - y1, false, false, tx + x1 - ox, ty + y1 - oy,
					Graphics.TOP | Graphics.LEFT);
		}
	}
}
