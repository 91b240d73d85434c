// The running game's state, as GameConfig's hooks read it. XMIDlet, Screen and its loop set it.
public class Display {

	static volatile boolean active;

	static volatile boolean ready;

	static volatile boolean loaded;

	static volatile boolean muted;

	// GameCanvas key-state bits of the keys held down
	static volatile int keyStates;

	public static Screen getScreen() {
		return Screen.getCanvas();
	}

	public static boolean isActive() {
		return active;
	}

	public static int getWidth() {
		return getScreen().getWidth();
	}

	public static int getHeight() {
		return getScreen().getHeight();
	}

	public static boolean isKeyPressed(int key) {
		return (keyStates & key) != 0;
	}

	public static boolean isLoaded() {
		return loaded;
	}

	public static boolean isReady() {
		return ready;
	}

	public static void setMuted(boolean muted) {
		Display.muted = muted;
	}

	public static boolean isSoundOn() {
		return !muted;
	}
}
