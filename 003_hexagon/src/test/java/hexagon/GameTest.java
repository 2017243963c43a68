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

	static boolean black(BufferedImage image) {
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xFFFFFF) != 0) return false;
		return true;
	}

	/**
	 * The colours of a tinted hexagon: every channel at least half of full.
	 */
	static boolean tinted(int rgb) {
		return (rgb >> 16 & 0xFF) >= 127 && (rgb >> 8 & 0xFF) >= 127 && (rgb & 0xFF) >= 127;
	}

	@Test
	void opensTheWindowAndExitsWhenItIsClosed() throws Exception {
		try (Game game = new Game().started()) {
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
			for (int x = 0; x < 854; x += 8)
				for (int y = 240; y < 480; y += 8) {
					assertTrue(tinted(below.getRGB(x, y)));
					colours.add(below.getRGB(x, y));
				}
			assertTrue(colours.size() > 5, "hexagons of many colours");

			game.hold(3000, "d");
			BufferedImage along = game.screen();
			assertFalse(Game.same(below, along));
			assertTrue(tinted(along.getRGB(427, 240)));
		}
	}

	@Test
	void flightKeysMoveTheViewAndDeleteResetsIt() throws Exception {
		try (Game game = new Game().started()) {
			BufferedImage level = game.screen();
			assertTrue(black(level), "the world lies below a level view");
			BufferedImage tilted = game.lookDown(427, 240);

			game.hold(300, "w");
			assertFalse(Game.same(tilted, game.screen()));
			game.hold(300, "Delete", "p");
			assertTrue(Game.same(tilted, game.screen()), "Delete+P puts the camera back");
			game.hold(300, "Delete", "r");
			assertTrue(Game.same(level, game.screen()), "Delete+R zeroes the rotation");
		}
	}

	@Test
	void aMissingShaderFileEndsTheGameWithStatusOne() throws Exception {
		Path dir = Files.createTempDirectory("hexagon");
		Files.createSymbolicLink(dir.resolve("lib"), new File("lib").getAbsoluteFile().toPath());
		Files.createDirectories(dir.resolve("res/shaders"));
		Files.createSymbolicLink(dir.resolve("res/textures"), new File("res/textures").getAbsoluteFile().toPath());
		Files.copy(Path.of("res/shaders/hexagon.vert"), dir.resolve("res/shaders/hexagon.vert"));
		try (Game game = new Game(dir.toFile())) {
			assertEquals(1, game.exitStatus());
			assertTrue(game.errors().contains("java.io.FileNotFoundException: res/shaders/hexagon.frag"));
		}
	}

}
