/*
 * Tests GameConfig: amounts and texts it derives from the purchase counts in GameData.dialogTable,
 * its splitting of text at a delimiter, and its hooks that read Display and Screen while the game
 * runs in the emulator.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class GameConfigTest {

	@Test
	public void nextPurchaseFollowsPurchaseCounts() {
		// The shared rewards array, written directly so GameConfig sees these counts.
		int[] bought = GameData.dialogTable.rewards;
		bought[1] = 2;
		bought[2] = 1;
		bought[9] = 2;
		bought[8] = 3;
		bought[6] = 4;
		try {
			GameConfig.loadItemTables();
			// Tables are loaded before initAll, as startApp does, so the texts carry the amounts.
			GameConfig.initAll();
		} finally {
			// Counts go back to 0 even if loading throws, since other tests share the static
			// table.
			java.util.Arrays.fill(bought, 0);
		}
		assertEquals(20000, Config.goldAmount);
		assertEquals(4, Config.gemAmount);
		assertEquals(8, Config.skillPoints);
		assertEquals(2, Config.multiplier);
		assertEquals(4, Config.ticketAmount);
		assertEquals(0, Config.boostCount);
		DialogTable table = GameData.dialogTable;
		// The texts repeat the amounts checked above, 20000, 4 and 8.
		assertTrue(table.prompts[1][0].endsWith("Lần này mua đạt được 20000 vàng."));
		assertEquals("Bạn nhận được 20000 vàng | Xin chú ý lưu trữ.", table.results[1][0]);
		assertTrue(table.prompts[2][0].endsWith("Lần này mua được 4 viên ."));
		assertTrue(table.prompts[9][0].endsWith("Lần này mua lập tức thăng 8 cấp ！"));
		// Both prices come out equal to the purchase counts set above: item 6 bought 4 times, item
		// 1 twice.
		assertEquals(4, GameConfig.getItemPrice(6));
		assertEquals(2, GameConfig.getItemPrice(1));
	}

	@Test
	public void splitsTextsAtTheDelimiter() {
		assertArrayEquals(new String[] {"Đã thăng cấp", "Mời vào menu nhân vật tra xét", "Chú ý lưu trữ"},
				GameConfig.splitString("Đã thăng cấp | Mời vào menu nhân vật tra xét | Chú ý lưu trữ", '|', 0));
		// A count of 2 stops after one split, and the last part keeps the rest, inner delimiter
		// and spaces included.
		assertArrayEquals(new String[] {"a", "b | c"}, GameConfig.splitString("a | b | c", '|', 2));
		// splitTextSimple keeps the spaces around each part.
		assertArrayEquals(new String[] {"a ", " b"}, GameConfig.splitTextSimple("a | b", '|'));
		// Text without a delimiter comes back as a single part.
		assertArrayEquals(new String[] {"Đã mở"}, GameConfig.splitString("Đã mở", '|', 0));
	}

	@Test
	public void hooksAnswerFromTheRunningGame() throws InterruptedException {
		XMIDletTest.start();
		// The headless emulator in this setup gives a 176 by 176 canvas.
		assertEquals(176, GameConfig.getCanvasWidth());
		assertEquals(176, GameConfig.getCanvasHeight());
		assertSame(GameConfig.getCanvasGraphics(), GameConfig.getScreenGraphics());
		// Waits for the loop thread to finish loading level 0.
		XMIDletTest.waitUntil(GameConfig::isLoaded);
		assertTrue(GameConfig.isActive());

		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		// The device key code for LEFT, so the press goes through Screen.keyPressed and sets
		// LEFT_PRESSED.
		int left = Screen.getCanvas().getKeyCode(Canvas.LEFT);
		display.keyPressed(left);
		// Key events reach the canvas on the emulator's own thread, so the test polls instead of
		// checking once.
		XMIDletTest.waitUntil(() -> GameConfig.isKeyPressed(GameCanvas.LEFT_PRESSED));
		assertFalse(GameConfig.isKeyPressed(GameCanvas.RIGHT_PRESSED));
		display.keyReleased(left);
		XMIDletTest.waitUntil(() -> !GameConfig.isKeyPressed(GameCanvas.LEFT_PRESSED));

		GameConfig.setMuted(true);
		assertFalse(GameConfig.isSoundOn());
		GameConfig.setMuted(false);
		assertTrue(GameConfig.isSoundOn());
	}
}
