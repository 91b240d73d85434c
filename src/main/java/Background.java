/*
 * Loads one tiled background from a packed resource and draws it, keeping static layers in a
 * wrap-around offscreen cache that is updated only where the view has moved. load builds the
 * object and its TileLayers, then refresh allocates the cache (when cacheEnabled is set) and
 * initialises each layer, and setScroll records the view origin read by paintRange and paintLayer.
 * paintRange draws cached layers through paintRegion, while paintAnimated draws type 0 layers with
 * a non-zero tiles[1] straight to the target, since renderRange skips them. The dirty flag, shared
 * by setScroll, refresh and paintRegion, forces a full cache rebuild.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Background {

	public int layerCount;

	public int width;

	public int height;

	public byte flags;

	public int bgColor;

	public int tileWidth;

	public int tileHeight;

	public int columns;

	public int rows;

	public TileLayer[] layers;

	public int scrollX;

	public int scrollY;

	private int cacheWidth;

	private int cacheHeight;

	/**
	 * Inclusive tile range the cache currently holds; paintRegion compares it with the new visible
	 * range to find which columns and rows still need rendering.
	 */
	private int cachedX1;

	private int cachedY1;

	private int cachedX2;

	private int cachedY2;

	private OffscreenImage cacheImage;

	private DrawTarget cacheGraphics;

	public TileLayer specialLayer;

	public int frameCount = 0;

	/**
	 * Starts true so the first paintRegion fills the whole cache; set again by refresh and by
	 * large scroll jumps.
	 */
	public boolean dirty = true;

	/**
	 * Off by default; while false, refresh allocates no cache and paintRange draws nothing.
	 */
	public boolean cacheEnabled = false;

	private Background(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns null if reading fails; the IOException is logged, not rethrown.
	 */
	public static Background load(int level, int width, int height, int bgCount) {
		try {
			Screen.setProgress(60);
			Background background = new Background(width, height);
			// Each resource file holds bgCount backgrounds: for level 7 and bgCount 5 the file is
			// /b1 and the wanted table entry is 7 % 5 - 1 = 1.
			int index = level / bgCount;
			Screen.setProgress(65);
			DataInputStream dis = Util.openResource("/b" + index);
			Screen.setProgress(70);
			// offset table: one entry per background stored in this file
			int number = dis.readUnsignedShort();
			int offset = 0;
			for(int i = 0; i < number; i++) {
				int o = dis.readInt();
				// When level % bgCount is 0 no entry matches and offset stays 0, so the data right
				// after the table is read.
				if(i == level % bgCount - 1) {
					offset = o;
				}
			}
			// The whole table is read before skipping, so the offset counts from the end of the
			// table.
			dis.skipBytes(offset);
			background.flags = dis.readByte();
			background.bgColor = dis.readInt();
			background.tileWidth = dis.readUnsignedByte();
			background.tileHeight = dis.readUnsignedByte();
			background.columns = dis.readUnsignedByte();
			background.rows = dis.readUnsignedByte();
			background.layerCount = dis.readShort();
			Screen.setProgress(75);
			background.layers = new TileLayer[background.layerCount];
			for(int i = 0; i < background.layerCount; i++) {
				background.layers[i] = new TileLayer(background);
				background.layers[i].read(dis);
				// If several layers have type 3, the last one becomes specialLayer.
				if(background.layers[i].type == 3) {
					background.specialLayer = background.layers[i];
				}
			}
			dis.close();
			return background;
		} catch(IOException e) {
			Util.logError("XBackground.loadBackground() throw exception. level = " + level, e);
		}
		return null;
	}

	public void refresh() {
		if(cacheEnabled) {
			dirty = true;
			// cache is the screen size rounded up to whole tiles plus one extra tile
			cacheWidth = (width + (tileWidth << 1) - 1) / tileWidth * tileWidth;
			cacheHeight = (height + (tileHeight << 1) - 1) / tileHeight * tileHeight;
			cacheImage = OffscreenImage.create(cacheWidth, cacheHeight);
			cacheGraphics = cacheImage.getGraphics();
			cacheGraphics.fillRect(0, 0, cacheWidth, cacheHeight, bgColor);
		}
		// Layers are initialised whether or not the cache is enabled.
		for(int i = 0; i < layerCount; i++) {
			layers[i].init();
		}
	}

	/**
	 * Only refresh creates a new cache image after this.
	 */
	public void releaseCache() {
		cacheGraphics = null;
		cacheImage = null;
		for(int i = 0; i < layerCount; i++) {
			layers[i].release();
		}
	}

	/**
	 * Unlike releaseCache this also drops the layer array, so painting or ticking afterwards needs
	 * a fresh load.
	 */
	public void dispose() {
		for(int i = 0; i < layerCount; i++) {
			layers[i].dispose();
			layers[i] = null;
		}
		layers = null;
		specialLayer = null;
		cacheGraphics = null;
		cacheImage = null;
	}

	public void tick() {
		for(int i = 0; i < layerCount; i++) {
			layers[i].tick();
		}
		frameCount++;
	}

	/**
	 * A move of at most one tile per axis is handled by paintRegion drawing the newly exposed
	 * strip; a larger jump rebuilds the whole cache. With tileWidth 16, scrolling from 0 to 16
	 * keeps the cache, from 0 to 17 rebuilds it.
	 */
	public void setScroll(int scrollX, int scrollY) {
		if(Math.abs(scrollX - this.scrollX) > tileWidth) {
			dirty = true;
		}
		if(Math.abs(scrollY - this.scrollY) > tileHeight) {
			dirty = true;
		}
		this.scrollX = scrollX;
		this.scrollY = scrollY;
	}

	public void paintLayer(DrawTarget g, int i) {
		if(i < 0 || i >= layerCount) {
			return;
		}
		layers[i].paint(g, scrollX, scrollY);
	}

	public void paintAnimated(DrawTarget g) {
		for(int i = 0; i < layers.length; i++) {
			if(layers[i].type == 0 && layers[i].tiles[1] != 0) {
				layers[i].paintAnimated(g, scrollX, scrollY);
			}
		}
	}

	/**
	 * Bounds may arrive in either order; end is clamped to the last layer, and nothing is drawn if
	 * caching is off or start is past the last layer.
	 */
	public void paintRange(DrawTarget g, int start, int end) {
		if(end < start) {
			int t = start;
			start = end;
			end = t;
		}
		if(start >= layerCount || !cacheEnabled) {
			return;
		}
		if(end >= layerCount) {
			end = layerCount - 1;
		}
		paintRegion(g, start, end, scrollX, scrollY);
	}

	/**
	 * Tile indices are inclusive and x2 is the column under the right edge: x = 20, width 240,
	 * tileWidth 16 gives columns 1 to 16, sixteen tiles that fit a 256-pixel cache.
	 */
	private void paintRegion(DrawTarget g, int start, int end, int x, int y) {
		int x1 = x / tileWidth;
		int y1 = y / tileHeight;
		int x2 = (x + width) / tileWidth;
		int y2 = (y + height) / tileHeight;
		if(dirty) {
			dirty = false;
			renderRange(start, end, x1, y1, x2, y2);
			cachedX1 = x1;
			cachedY1 = y1;
			cachedX2 = x2;
			cachedY2 = y2;
		} else {
			// only the newly exposed columns and rows are rendered into the cache
			if(cachedX1 != x1 || cachedX2 != x2) {
				int sx1;
				int sx2;
				// Moving right renders from one past the old end to the new end, moving left from
				// the new start to one before the old start; cached 1..16 and now 2..17 renders
				// only column 17.
				if(cachedX1 < x1 || cachedX2 < x2) {
					sx1 = cachedX2 + 1;
					sx2 = x2;
				} else {
					sx1 = x1;
					sx2 = cachedX1 - 1;
				}
				renderRange(start, end, sx1, y1, sx2, y2);
				cachedX1 = x1;
				cachedX2 = x2;
			}
			if(cachedY1 != y1 || cachedY2 != y2) {
				int sy1;
				int sy2;
				// The row pass uses the already updated x1..x2, so on a diagonal move the corner
				// tiles are covered too.
				if(cachedY1 < y1 || cachedY2 < y2) {
					sy1 = cachedY2 + 1;
					sy2 = y2;
				} else {
					sy1 = y1;
					sy2 = cachedY1 - 1;
				}
				renderRange(start, end, x1, sy1, x2, sy2);
				cachedY1 = y1;
				cachedY2 = y2;
			}
		}
		// the cache wraps around, so the visible area may be split into up to four parts
		int sx = x % cacheWidth;
		int sy = y % cacheHeight;
		int endX = (x + width) % cacheWidth;
		int endY = (y + height) % cacheHeight;
		// When the end wraps below the start the span splits: cacheWidth 256, x = 200, width 240
		// gives sx 200 and endX 184, so 56 pixels are copied from cache x 200 and 184 pixels from
		// cache x 0, drawn at screen x 56.
		if(endX > sx) {
			if(endY > sy) {
				drawCachedRegion(g, sx, sy, width, height, 0, 0);
			} else {
				drawCachedRegion(g, sx, sy, width, height - endY, 0, 0);
				drawCachedRegion(g, sx, 0, width, endY, 0, height - endY);
			}
		} else {
			if(endY > sy) {
				drawCachedRegion(g, sx, sy, width - endX, height, 0, 0);
				drawCachedRegion(g, 0, sy, endX, height, width - endX, 0);
			} else {
				drawCachedRegion(g, sx, sy, width - endX, height - endY, 0, 0);
				drawCachedRegion(g, sx, 0, width - endX, endY, 0, height - endY);
				drawCachedRegion(g, 0, sy, endX, height - endY, width - endX, 0);
				drawCachedRegion(g, 0, 0, endX, endY, width - endX, height - endY);
			}
		}
	}

	private void drawCachedRegion(DrawTarget g, int sx, int sy, int width, int height, int dx, int dy) {
		g.drawImage(cacheImage, sx, sy, width, height, false, false, dx, dy, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Paints tile columns sx1..sx2 and rows sy1..sy2 of layers start..end into the cache at
	 * wrapped positions; nothing is cleared first, so each layer paints over what the cache
	 * already holds.
	 */
	private void renderRange(int start, int end, int sx1, int sy1, int sx2, int sy2) {
		int tx0 = sx1 * tileWidth % cacheWidth;
		for(int i = start; i <= end; i++) {
			if(layers[i].type == 0) {
				if(layers[i].tiles[1] != 0) {
					continue;
				}
				int ox1 = sx1 * tileWidth;
				int oy1 = sy1 * tileHeight;
				int ox2 = sx2 * tileWidth + tileWidth;
				int oy2 = sy2 * tileHeight + tileHeight;
				int tx = tx0;
				int ty = sy1 * tileHeight % cacheHeight;
				// A type 0 layer is one tileset image placed at the layer's x and y; it is drawn
				// only when it overlaps the pixel rectangle of the requested tiles.
				if(Util.intersects(layers[i].x, layers[i].y, layers[i].x + layers[i].tileset.getWidth(), layers[i].y
						+ layers[i].tileset.getHeight(), ox1, oy1, ox2, oy2)) {
					layers[i].drawCached(cacheGraphics, tx, ty, ox1, oy1, ox2 - ox1, oy2 - oy1);
					// If the image runs past the right or bottom cache edge it is drawn again
					// shifted back by the cache size, so the overflow lands at the left or top,
					// with a fourth copy for the corner.
					boolean pastRight = layers[i].x - ox1 + tx + layers[i].tileset.getWidth() > cacheWidth;
					boolean pastBottom = layers[i].y - oy1 + ty + layers[i].tileset.getHeight() > cacheHeight;
					if(pastRight) {
						layers[i].drawCached(cacheGraphics, tx - cacheWidth, ty, ox1, oy1, ox2 - ox1, oy2 - oy1);
					}
					if(pastBottom) {
						layers[i].drawCached(cacheGraphics, tx, ty - cacheHeight, ox1, oy1, ox2 - ox1, oy2 - oy1);
					}
					if(pastRight && pastBottom) {
						layers[i].drawCached(cacheGraphics, tx - cacheWidth, ty - cacheHeight, ox1, oy1, ox2 - ox1,
								oy2 - oy1);
					}
				}
			}
			// A type 2 layer is a columns by rows grid of tile numbers; positions outside the map
			// and tiles equal to -1 are left undrawn.
			if(layers[i].type == 2) {
				for(int y = sy1; y <= sy2; y++) {
					if(y >= rows) {
						continue;
					}
					int tx = tx0;
					int ty = y * tileHeight % cacheHeight;
					if(ty >= cacheHeight) {
						ty -= cacheHeight;
					}
					for(int x = sx1; x <= sx2; x++) {
						if(x < columns) {
							int tile = layers[i].tiles[y * columns + x];
							if(tile != -1) {
								// upper bits are flip flags, the low 12 bits the tile index
								boolean hFlip = (tile & 0x4000) != 0;
								boolean vFlip = (tile & 0x2000) != 0;
								tile &= 0xfff;
								// Tiles are numbered row by row across the tileset: a
								// 128-pixel-wide tileset with 16-pixel tiles holds 8 per row, so
								// tile 19 is read from (48, 32).
								int ax = tile % (layers[i].tileset.getWidth() / tileWidth) * tileWidth;
								int ay = tile / (layers[i].tileset.getWidth() / tileWidth) * tileHeight;
								cacheGraphics.drawImage(layers[i].tileset, ax, ay, tileWidth, tileHeight, hFlip,
										vFlip, tx, ty, Graphics.TOP | Graphics.LEFT);
							}
							// The cache x wraps on its own, matching the modulo used for tx0.
							tx += tileWidth;
							if(tx >= cacheWidth) {
								tx -= cacheWidth;
							}
						}
					}
				}
			}
		}
	}
}
