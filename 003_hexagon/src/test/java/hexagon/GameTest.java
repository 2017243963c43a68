/*
 * End-to-end tests that start the game as a separate process through Game, steer it with keys and
 * the mouse, and judge it by screenshots compared pixel by pixel. Most tests first tilt the view
 * with lookDown until a chosen point shows the world, then compare a settled screen before and
 * after an input. The last test builds a directory without the fragment shader and checks that the
 * process ends with status one.
 */
package hexagon;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

/**
 * The game as a player runs it, under the X display that .ci/run starts.
 */
class GameTest {

	/**
	 * The colours of a tinted hexagon: every channel at least half of full.
	 */
	static boolean tinted(int rgb) {
		// Channels are unpacked from the packed RGB int: bits 16–23 are red, 8–15 green and 0–7
		// blue. For example, 0x80FF90 passes as (128, 255, 144), while 0x7EFFFF fails on red 126.
		return (rgb >> 16 & 0xFF) >= 127 && (rgb >> 8 & 0xFF) >= 127 && (rgb & 0xFF) >= 127;
	}

	@Test
	void opensTheWindowAndExitsWhenItIsClosed() throws Exception {
		try (Game game = new Game().started()) {
			// 854x480 is the window size, so the point 427, 240 used throughout is its centre.
			assertTrue(game.xdo("getwindowgeometry", game.window).contains("Geometry: 854x480"));
			assertTrue(game.xdo("getwindowname", game.window).matches("ms/update: \\d+\\s*"));
			assertEquals(0, game.closeWindow());
		}
	}

	@Test
	void showsTintedHexagonsBelowAndFliesOverThem() throws Exception {
		try (Game game = new Game().started()) {
			BufferedImage below = game.lookDown(427, 240);
			HashSet<Integer> colours = new HashSet<>();
			// Every eighth pixel of the lower half must be tinted, and more than five distinct
			// colours must turn up among them.
			for (int x = 0; x < 854; x += 8)
				for (int y = 240; y < 480; y += 8) {
					assertTrue(tinted(below.getRGB(x, y)));
					colours.add(below.getRGB(x, y));
				}
			assertTrue(colours.size() > 5, "hexagons of many colours");

			// Far along x: rings counted as 16 units wide, not 12, would lag behind the camera there.
			game.hold(16000, "d");
			BufferedImage along = game.screen();
			// After sixteen seconds of d, the picture must have changed and its centre must still
			// show a tinted hexagon.
			assertFalse(Game.same(below, along));
			assertTrue(tinted(along.getRGB(427, 240)));
		}
	}

	@Test
	void flightKeysMoveTheViewAndDeleteResetsIt() throws Exception {
		try (Game game = new Game().started()) {
			// Off the world, so that no glow differs between the views.
			game.mouse(427, 5);
			BufferedImage level = game.screen();
			// Masking with 0xFFFFFF drops alpha, so this checks for pure black at the centre
			// before any tilt.
			assertEquals(0, level.getRGB(427, 240) & 0xFFFFFF, "the world lies below a level view");
			BufferedImage tilted = game.lookDown(427, 240);

			game.hold(300, "w");
			assertFalse(Game.same(tilted, game.screen()));
			game.hold(300, "Delete", "p");
			// same compares every pixel, so the reset must restore exactly the tilted view.
			assertTrue(Game.same(tilted, game.screen()), "Delete+P puts the camera back");
			game.hold(300, "Delete", "r");
			assertTrue(Game.same(level, game.screen()), "Delete+R zeroes the rotation");
		}
	}

	/**
	 * Asserts that the hexagon at (x, y) glows in after, and that no pixel of another colour in before
	 * changed.
	 */
	static void glowsAlone(BufferedImage before, BufferedImage after, int x, int y) {
		// Only pixels that had the target's colour before may differ; a change anywhere else fails
		// the inner assertEquals.
		int colour = before.getRGB(x, y);
		assertTrue(tinted(colour));
		assertNotEquals(colour, after.getRGB(x, y));
		for (int i = 0; i < 854; i++)
			for (int j = 0; j < 480; j++)
				if (before.getRGB(i, j) != after.getRGB(i, j)) assertEquals(colour, before.getRGB(i, j));
	}

	@Test
	void theHexagonUnderTheCursorGlows() throws Exception {
		try (Game game = new Game().started()) {
			game.lookDown(427, 240);
			game.mouse(427, 5);
			BufferedImage none = game.screen();
			// These are the bottom centre, the left edge and the right edge. Each is compared with
			// the same no-glow picture, so the earlier glow must vanish when the cursor moves.
			for (int[] p : new int[][] {{427, 360}, {12, 400}, {840, 300}}) {
				game.mouse(p[0], p[1]);
				glowsAlone(none, game.screen(), p[0], p[1]);
			}
			game.mouse(427, 5);
			assertTrue(Game.same(none, game.screen()), "off the world nothing glows");
			// After the cursor stops off the world, returning to a hexagon must bring its glow
			// back.
			game.mouse(840, 300);
			glowsAlone(none, game.screen(), 840, 300);
		}
	}

	@Test
	void theLeftButtonClearsTheGlowUntilAnotherHexagon() throws Exception {
		try (Game game = new Game().started()) {
			game.lookDown(427, 240);
			game.mouse(427, 5);
			BufferedImage none = game.screen();
			game.mouse(427, 360);
			glowsAlone(none, game.screen(), 427, 360);
			// The glow is gone while the button is held and stays gone after release, until the
			// cursor reaches another hexagon at (200, 420).
			game.xdo("mousedown", "1");
			assertTrue(Game.same(none, game.screen()));
			game.xdo("mouseup", "1");
			assertTrue(Game.same(none, game.screen()));
			game.mouse(200, 420);
			glowsAlone(none, game.screen(), 200, 420);
		}
	}

	@Test
	void theGuiSquareShowsOverTheWorldWhileTheCameraMoves() throws Exception {
		try (Game game = new Game().started()) {
			// Looking down until (640, 40) shows the world puts the world behind the white square
			// at x 540–739, y 66–173.
			BufferedImage before = game.lookDown(640, 40);
			game.hold(300, "w");
			BufferedImage after = game.screen();
			for (BufferedImage shot : new BufferedImage[] {before, after})
				for (int x = 540; x < 740; x++)
					for (int y = 66; y < 174; y++)
						assertEquals(0xFFFFFF, shot.getRGB(x, y) & 0xFFFFFF);
			int moved = 0;
			for (int x = 0; x < 854; x++)
				for (int y = 0; y < 480; y++)
					if (before.getRGB(x, y) != after.getRGB(x, y)) moved++;
			// More than a quarter of the 409,920 pixels, that is over 102,480, must change.
			assertTrue(moved > 854 * 480 / 4, "the world follows the camera");
		}
	}

	@Test
	void aMissingShaderFileEndsTheGameWithStatusOne() throws Exception {
		Path dir = Files.createTempDirectory("hexagon");
		// lib and the textures are linked from the working directory and only the vertex shader is
		// copied, so hexagon.frag alone is absent.
		Files.createSymbolicLink(dir.resolve("lib"), new File("lib").getAbsoluteFile().toPath());
		Files.createDirectories(dir.resolve("res/shaders"));
		Files.createSymbolicLink(dir.resolve("res/textures"), new File("res/textures").getAbsoluteFile().toPath());
		Files.copy(Path.of("res/shaders/hexagon.vert"), dir.resolve("res/shaders/hexagon.vert"));
		try (Game game = new Game(dir.toFile())) {
			assertEquals(1, game.exitStatus());
			// The message names the missing path, which ties status one to loading that shader.
			assertTrue(game.errors().contains("java.io.FileNotFoundException: res/shaders/hexagon.frag"));
		}
	}

}
