/*
 * Wraps an MIDP Graphics so drawing code passes the colour with each rectangle and plain flip
 * flags instead of Sprite transforms; OffscreenImage and Screen build one over an image's or the
 * canvas's graphics.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class DrawTarget {

	private final Graphics g;

	public DrawTarget(Graphics g) {
		this.g = g;
	}

	public void fillRect(int x, int y, int width, int height, int color) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	public void drawImage(OffscreenImage image, int srcX, int srcY, int width, int height, boolean hFlip,
			boolean vFlip, int destX, int destY, int anchor) {
		int transform = Sprite.TRANS_NONE;
		// A horizontal and a vertical flip together make a half turn, and a vertical flip alone is
		// a mirror turned half round.
		if(hFlip) {
			transform = vFlip ? Sprite.TRANS_ROT180 : Sprite.TRANS_MIRROR;
		} else if(vFlip) {
			transform = Sprite.TRANS_MIRROR_ROT180;
		}
		g.drawRegion(image.image, srcX, srcY, width, height, transform, destX, destY, anchor);
	}

	// pixels are drawn one to one, unscaled
	public int getScale() {
		return 1;
	}
}
