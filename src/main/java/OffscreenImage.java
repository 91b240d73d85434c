/*
 * Wraps an MIDP Image and hands out a DrawTarget over it; getGraphics needs a mutable image such
 * as create makes, since Image.getGraphics throws on immutable ones.
 */
import javax.microedition.lcdui.Image;

public class OffscreenImage {

	final Image image;

	public OffscreenImage(Image image) {
		this.image = image;
	}

	public static OffscreenImage create(int width, int height) {
		return new OffscreenImage(Image.createImage(width, height));
	}

	public DrawTarget getGraphics() {
		return new DrawTarget(image.getGraphics());
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}
}
