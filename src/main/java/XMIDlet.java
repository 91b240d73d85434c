/*
 * The first startApp loads the item tables, builds the texts, creates the Screen and starts its
 * loop thread; later calls only show it again; pauseApp and destroyApp clear Display.active, and
 * destroyApp also stops the loop.
 */
import javax.microedition.midlet.MIDlet;

public class XMIDlet extends MIDlet {

	private static XMIDlet instance;

	private Screen screen;

	public XMIDlet() {
		instance = this;
	}

	public static XMIDlet getInstance() {
		return instance;
	}

	protected void startApp() {
		if(screen == null) {
			// loadItemTables first, so that the texts initAll builds carry its amounts
			GameConfig.loadItemTables();
			GameConfig.initAll();
			screen = new Screen();
			new Thread(screen).start();
		}
		javax.microedition.lcdui.Display.getDisplay(this).setCurrent(screen);
		Display.active = true;
	}

	protected void pauseApp() {
		Display.active = false;
	}

	protected void destroyApp(boolean unconditional) {
		Display.active = false;
		if(screen != null) {
			// running is volatile, so the loop sees this at its next check after a sleep.
			screen.running = false;
		}
	}
}
