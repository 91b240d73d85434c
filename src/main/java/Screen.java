/*
 * A GameCanvas that is also a static hub: the constructor stores itself in canvas, so getCanvas,
 * setProgress and flush reach that instance, while key and visibility callbacks write Display's
 * volatile fields, which run reads on its own thread.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

// The game's canvas. Its loop loads level 0's background and scrolls it with the arrow keys.
public class Screen extends GameCanvas implements Runnable {

	// pixels scrolled per frame while an arrow key is held
	private static final int SPEED = 4;

	private static Screen canvas;

	private final Graphics graphics;

	private final DrawTarget view;

	volatile boolean running = true;

	public Screen() {
		// False keeps key events flowing to keyPressed and keyReleased below.
		super(false);
		// GameCanvas creates a new Graphics on every getGraphics call, so one is kept here and the
		// override returns that same object each time.
		graphics = super.getGraphics();
		view = new DrawTarget(graphics);
		canvas = this;
	}

	public static Screen getCanvas() {
		return canvas;
	}

	public Graphics getGraphics() {
		return graphics;
	}

	public DrawTarget getView() {
		return view;
	}

	public static void setProgress(int percent) {
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		canvas.view.fillRect(0, 0, w, h, 0);
		// Width is multiplied before dividing, so a small percent doesn't truncate to zero: on a
		// 176 by 176 canvas, 50 gives an 88-pixel bar from y 86 to 89.
		canvas.view.fillRect(0, h / 2 - 2, w * percent / 100, 4, 0xffffff);
		flush();
	}

	public static void flush() {
		canvas.flushGraphics();
	}

	protected void showNotify() {
		Display.ready = true;
	}

	protected void hideNotify() {
		Display.ready = false;
	}

	protected void keyPressed(int keyCode) {
		// getGameAction turns the key into a Canvas action, and shifting 1 by it gives
		// GameCanvas's matching bit (LEFT_PRESSED is 1 << LEFT); a key with no action gives 0 and
		// sets bit 0.
		Display.keyStates |= 1 << getGameAction(keyCode);
	}

	protected void keyReleased(int keyCode) {
		Display.keyStates &= ~(1 << getGameAction(keyCode));
	}

	public void run() {
		// Level 0, one background, sized to the screen; a null load ends the thread with loaded
		// never set.
		Background bg = Background.load(0, Display.getWidth(), Display.getHeight(), 1);
		if(bg == null) {
			return;
		}
		bg.cacheEnabled = true;
		bg.refresh();
		Display.loaded = true;
		// Largest scroll that keeps the view inside the map: 16 columns of 8 pixels with a
		// 40-pixel view gives 88; a map narrower than the view gives 0.
		int maxX = Math.max(0, bg.columns * bg.tileWidth - bg.width);
		int maxY = Math.max(0, bg.rows * bg.tileHeight - bg.height);
		while(running) {
			if(Display.isActive()) {
				int x = bg.scrollX;
				int y = bg.scrollY;
				if(Display.isKeyPressed(LEFT_PRESSED)) {
					x -= SPEED;
				}
				if(Display.isKeyPressed(RIGHT_PRESSED)) {
					x += SPEED;
				}
				if(Display.isKeyPressed(UP_PRESSED)) {
					y -= SPEED;
				}
				if(Display.isKeyPressed(DOWN_PRESSED)) {
					y += SPEED;
				}
				bg.setScroll(Math.max(0, Math.min(maxX, x)), Math.max(0, Math.min(maxY, y)));
				// Animation advances, every layer is drawn, animated images go on top, and only
				// then is the buffer shown.
				bg.tick();
				bg.paintRange(view, 0, bg.layerCount - 1);
				bg.paintAnimated(view);
				flush();
			}
			try {
				// About 20 frames a second at most; an interrupt ends the loop.
				Thread.sleep(50);
			} catch(InterruptedException e) {
				return;
			}
		}
	}
}
