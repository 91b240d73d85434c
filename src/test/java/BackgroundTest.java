/*
 * Checks Background against the /b1 data inside a running emulator: load picks the entry of the
 * level and parses its layers, a cached background scrolled through many offsets paints what a
 * freshly loaded one paints at each, and layers draw flipped tiles and step animation frames.
 * Pixels are read back through getRGB and compared without alpha.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

// Test data: /b1 holds two backgrounds (levels 2 and 3 with bgCount 2). The first has 8-pixel
// tiles on a 16 x 16 map, a still image at (42, 42), a two-frame image at (4, 4) and a special
// layer; tile 15 is white in its top-left quarter only.
public class BackgroundTest {

	/**
	 * Size of the view and of every offscreen target, smaller than the 128-pixel map so scrolling
	 * matters.
	 */
	private static final int SIZE = 40;

	@BeforeClass
	public static void startDevice() {
		// Images and graphics here need the MIDP classes running inside the emulator's host.
		XMIDletTest.start();
	}

	private static Background load() {
		Background bg = Background.load(2, SIZE, SIZE, 2);
		bg.cacheEnabled = true;
		// Refresh after enabling the cache, so it is filled before the first paint.
		bg.refresh();
		return bg;
	}

	private static int[] pixels(OffscreenImage image) {
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		// Scan length equals the width, so pixel (x, y) sits at y * width + x; (9, 9) at 9 * 40 +
		// 9.
		image.image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return rgb;
	}

	private static int[] paintRange(Background bg) {
		OffscreenImage target = OffscreenImage.create(SIZE, SIZE);
		bg.paintRange(target.getGraphics(), 0, bg.layerCount - 1);
		return pixels(target);
	}

	@Test
	public void loadPicksTheEntryOfTheLevel() {
		Background first = Background.load(2, SIZE, SIZE, 2);
		assertEquals(0x000000, first.bgColor);
		assertEquals(8, first.tileWidth);
		assertEquals(16, first.columns);
		assertEquals(4, first.layerCount);
		assertEquals(2, first.layers[0].type);
		assertEquals(16 * 16, first.layers[0].tiles.length);
		assertEquals(42, first.layers[1].x);
		assertEquals(2, first.layers[2].tiles[1]);
		assertSame(first.layers[3], first.specialLayer);

		Background second = Background.load(3, SIZE, SIZE, 2);
		assertEquals(1, second.flags);
		assertEquals(0x123456, second.bgColor);
		assertEquals(16, second.tileHeight);
		assertEquals(3, second.rows);
		assertEquals(1, second.layerCount);
		assertNull(second.specialLayer);

		// Level 40 has no entry in the data, so load returns null.
		assertNull(Background.load(40, SIZE, SIZE, 1));
	}

	@Test
	public void cacheDrawsWhatAFreshRenderDraws() {
		Background bg = load();
		// Steps not multiples of 8, moves back and forth, a repeat of (40, 13) and the far corner
		// (88, 88, that is 128 - 40) push the cache through reuse in each direction.
		int[][] scrolls = {{8, 0}, {8, 8}, {12, 13}, {40, 13}, {32, 13}, {32, 5}, {40, 13}, {48, 21}, {88, 88},
				{80, 80}, {72, 88}, {0, 0}};
		for(int i = 0; i < scrolls.length; i++) {
			bg.setScroll(scrolls[i][0], scrolls[i][1]);
			int[] scrolled = paintRange(bg);
			Background fresh = load();
			fresh.setScroll(scrolls[i][0], scrolls[i][1]);
			// Refresh after setScroll so this background's cache is built from scratch at that
			// offset.
			fresh.refresh();
			// The fresh render is the expected array and the scrolled one the actual.
			assertArrayEquals("scroll " + scrolls[i][0] + ", " + scrolls[i][1], paintRange(fresh), scrolled);
		}
	}

	@Test
	public void paintsLayersStraightAndAnimates() {
		Background bg = load();
		OffscreenImage target = OffscreenImage.create(SIZE, SIZE);
		bg.paintLayer(target.getGraphics(), 0);
		int[] rgb = pixels(target);
		// row 0 holds tile 15 plain, flipped across, flipped up and down, and both
		assertEquals(0xffffff, rgb[0] & 0xffffff);
		// Pixel (15, 0) is the top-right of the second cell, where a horizontal flip moves the
		// white quarter; (16, 7) and (31, 7) are the bottom-left and bottom-right of the next two
		// cells.
		assertEquals(0xffffff, rgb[8 + 7] & 0xffffff);
		assertEquals(0xffffff, rgb[7 * SIZE + 16] & 0xffffff);
		assertEquals(0xffffff, rgb[7 * SIZE + 24 + 7] & 0xffffff);
		// Pixel (24, 0), top-left of the cell flipped both ways, stays black.
		assertEquals(0x000000, rgb[24] & 0xffffff);
		// cell (1, 1) is tile 8, the first of the tileset's third row
		assertEquals(0x000080, rgb[9 * SIZE + 9] & 0xffffff);

		bg.paintAnimated(target.getGraphics());
		// Pixel (5, 5) lies inside the two-frame image at (4, 4); its frame index wraps modulo 2,
		// so two ticks bring back the first colour.
		assertEquals(0xff8080, pixels(target)[5 * SIZE + 5] & 0xffffff);
		bg.tick();
		bg.paintAnimated(target.getGraphics());
		assertEquals(0x8080ff, pixels(target)[5 * SIZE + 5] & 0xffffff);
		bg.tick();
		bg.paintAnimated(target.getGraphics());
		assertEquals(0xff8080, pixels(target)[5 * SIZE + 5] & 0xffffff);
	}
}
