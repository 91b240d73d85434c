/*
 * Starts the game in MicroEmulator's headless host for each test class that needs it and polls for
 * conditions set on other threads; its own test checks that the started MIDlet is the one
 * GameConfig reports and that its Screen becomes current and visible.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.microemu.app.Headless;

public class XMIDletTest {

	// Starts the game once in MicroEmulator's headless host, as its users run it.
	static synchronized void start() {
		if(XMIDlet.getInstance() == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "XMIDlet"});
		}
	}

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 polls 50 ms apart, about 5 seconds.
		for(int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		// Checked once more so a timeout fails the test.
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void startShowsTheGameCanvas() throws InterruptedException {
		start();
		XMIDlet midlet = XMIDlet.getInstance();
		assertSame(midlet, GameConfig.getMidlet());
		javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(midlet);
		waitUntil(() -> display.getCurrent() == Screen.getCanvas());
		assertTrue(GameConfig.isReady());
	}
}
