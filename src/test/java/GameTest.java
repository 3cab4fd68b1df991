/*
 * One test for each thing the game does, through the launcher, A and B as a player meets them: the
 * game runs in a child JVM with its records in a temporary scratchpad.dir, keys are pressed into its
 * window at the screen's top left corner and the results are read off the screen and the scratchpad
 * file.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import org.microemu.microedition.ImplFactory;

class GameTest {
	static final int GREEN = 0x008f00, LIGHT = 0x64c864, WHITE = 0xffffff, YELLOW = 0xffff80, RED = 0xff0000;
	// the board's origin on the screen: (0, 130 / 2 - 60)
	static final int TOP = 5;
	@TempDir
	Path dir;
	Process game;
	Robot robot;

	@AfterEach
	void stop() throws Exception {
		// the next test's start must not take this game's closing window for its own menu
		if(game != null) {
			game.destroyForcibly().waitFor();
		}
	}

	void start() throws Exception {
		String cp = new File("target/classes").getAbsolutePath() + File.pathSeparator
				+ new File(ImplFactory.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dscratchpad.dir=" + dir,
				"-cp", cp, "Launcher", "A").inheritIO().start();
		robot = new Robot();
		waitFor(() -> highlighted() == 0, 20);
	}

	void key(int code) {
		robot.mouseMove(60, 60);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(200);
		robot.keyPress(code);
		robot.delay(300);
		robot.keyRelease(code);
		robot.delay(500);
	}

	BufferedImage screen() {
		return robot.createScreenCapture(new Rectangle(0, 0, 120, 146));
	}

	int count(BufferedImage image, int color, int x, int y, int w, int h) {
		int n = 0;
		for(int i = x; i < x + w; i++) {
			for(int j = y; j < y + h; j++) {
				n += (image.getRGB(i, j) & 0xffffff) == color ? 1 : 0;
			}
		}
		return n;
	}

	/**
	 * The menu slot that is highlighted, or -1 when the menu is not shown.
	 */
	int highlighted() {
		BufferedImage s = screen();
		for(int i = 0; i < 3 && (s.getRGB(1, TOP + 30) & 0xffffff) == GREEN; i++) {
			if((s.getRGB(34, TOP + 67 + i * 12) & 0xffffff) == LIGHT) {
				return i;
			}
		}
		return -1;
	}

	void waitFor(java.util.function.BooleanSupplier done, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while(!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			robot.delay(200);
		}
	}

	byte[] stored(int... times) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for(int t : times) {
			out.writeInt(t);
		}
		return bytes.toByteArray();
	}

	/**
	 * The records screen's yellow text as B's records screen lays it out, drawn here for comparison.
	 */
	BufferedImage records(String... times) {
		BufferedImage image = new BufferedImage(120, 146, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setFont(new java.awt.Font("Monospaced", 0, 10));
		g.setColor(new Color(YELLOW));
		g.drawString("R E C O R D S", 21, TOP + 31);
		for(int t = 0; t < 5; t++) {
			g.drawString((t + 1) + " " + times[t] + "sec", 30, TOP + 45 + t * 13);
		}
		return image;
	}

	void assertYellow(BufferedImage expected) {
		BufferedImage s = screen();
		for(int x = 0; x < 120; x++) {
			for(int y = TOP + 19; y < TOP + 99; y++) {
				assertEquals((expected.getRGB(x, y) & 0xffffff) == YELLOW, (s.getRGB(x, y) & 0xffffff) == YELLOW, x + "," + y);
			}
		}
	}

	@Test
	void startShowsMenu() throws Exception {
		start();
		BufferedImage s = screen();
		assertEquals(GREEN, s.getRGB(1, TOP + 30) & 0xffffff);
		assertEquals(WHITE, s.getRGB(60, TOP + 40) & 0xffffff);
		assertEquals(LIGHT, s.getRGB(60, TOP + 70) & 0xffffff);
		assertEquals(GREEN, s.getRGB(60, TOP + 85) & 0xffffff);
		// the soft labels are drawn under the screen
		assertTrue(count(s, s.getRGB(0, 145) & 0xffffff, 0, 131, 120, 15) < 120 * 15);
	}

	@Test
	void menuMovesWithWrap() throws Exception {
		start();
		int[] keys = {KeyEvent.VK_DOWN, KeyEvent.VK_8, KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_2};
		int[] slots = {1, 2, 0, 2, 1};
		for(int i = 0; i < keys.length; i++) {
			key(keys[i]);
			assertEquals(slots[i], highlighted());
		}
	}

	@Test
	void recordsShowStoredTimesAndAnyKeyReturns() throws Exception {
		// read last slot first: the best time is written last
		Files.write(dir.resolve("scratchpad.0"), stored(9999, 9999, 9999, 9999, 523));
		start();
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_ENTER);
		assertYellow(records("052.3", "999.9", "999.9", "999.9", "999.9"));
		key(KeyEvent.VK_3);
		waitFor(() -> highlighted() >= 0, 5);
		assertEquals(1, highlighted());
	}

	@Test
	void clearRecordsOnlyWithYes() throws Exception {
		Files.write(dir.resolve("scratchpad.0"), stored(9999, 9999, 9999, 9999, 523));
		start();
		key(KeyEvent.VK_F2);
		key(KeyEvent.VK_ESCAPE);
		assertArrayEquals(stored(9999, 9999, 9999, 9999, 523), Files.readAllBytes(dir.resolve("scratchpad.0")));
		key(KeyEvent.VK_F2);
		key(KeyEvent.VK_ENTER);
		assertArrayEquals(stored(9999, 9999, 9999, 9999, 9999), Files.readAllBytes(dir.resolve("scratchpad.0")));
		assertEquals(0, highlighted());
	}

	@Test
	void quitBySlotThreeAndSoftKeyOne() throws Exception {
		start();
		key(KeyEvent.VK_UP);
		key(KeyEvent.VK_ENTER);
		assertTrue(game.waitFor(10, TimeUnit.SECONDS));
		start();
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_F1);
		assertTrue(game.waitFor(10, TimeUnit.SECONDS));
	}

	@Test
	void playSlidesTileAndCountsTime() throws Exception {
		start();
		key(KeyEvent.VK_ENTER);
		BufferedImage label = screen().getSubimage(60, 131, 60, 15);
		// the empty cell starts at the bottom right; the chaser may catch a walker within seconds
		key(KeyEvent.VK_DOWN);
		waitFor(() -> count(screen(), 0x404040, 100, TOP + 80, 20, 20) > 300, 3);
		BufferedImage s = screen();
		assertTrue(count(s, 0x404040, 100, TOP + 100, 20, 20) < 100);
		boolean counted = false;
		for(int x = 0; x < 60; x++) {
			for(int y = 0; y < 15; y++) {
				counted |= s.getRGB(60 + x, 131 + y) != label.getRGB(x, y);
			}
		}
		assertTrue(counted, "timer label");
	}

	@Test
	void gameLeftAloneEndsAndSelectReturnsToMenu() throws Exception {
		start();
		key(KeyEvent.VK_ENTER);
		// almost always the chaser catches a walker: red text; the walkers meeting shows pink
		waitFor(() -> {
			BufferedImage s = screen();
			return count(s, RED, 0, TOP + 45, 120, 20) + count(s, 0xff80ff, 0, TOP + 25, 120, 20) > 20;
		}, 120);
		key(KeyEvent.VK_ENTER);
		assertEquals(0, highlighted());
	}

	@Test
	void recordsReadBackAfterRestart() throws Exception {
		Files.write(dir.resolve("scratchpad.0"), stored(9999, 9999, 9999, 9999, 523));
		start();
		key(KeyEvent.VK_F2);
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_F1);
		assertTrue(game.waitFor(10, TimeUnit.SECONDS));
		start();
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_ENTER);
		assertYellow(records("999.9", "999.9", "999.9", "999.9", "999.9"));
	}
}
