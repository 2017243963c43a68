/*
 * Tests World lookup and how Chunk and HexagonColumn notify the hexagons they hold. Probe is a
 * Hexagon whose callbacks only append to the shared static log, so each test that reads the log
 * clears it first.
 */
package hexagon.world;

import static org.junit.jupiter.api.Assertions.*;

import hexagon.Camera;
import hexagon.Main;
import hexagon.graphics.Renderer;
import hexagon.world.entity.Hexagon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector3f;

class WorldTest {

	@BeforeAll
	static void start() {
		// Opens the display and builds the hexagon model, as the game does at start.
		new Main();
	}

	static final List<String> log = new ArrayList<>();

	static class Probe extends Hexagon {
		final String name;

		Probe(String name) {
			super(0, 0, new Vector3f(1, 1, 1), null);
			this.name = name;
		}

		@Override
		public void onUpdate() {
			log.add(name + " updated");
		}

		@Override
		public void onRemove() {
			log.add(name + " removed");
		}

		@Override
		public void render(Renderer renderer, Camera camera) {
			log.add(name + " rendered");
		}
	}

	@Test
	void getHexagonFindsGlobalCoordinatesInRowsZeroToSixtyThree() {
		World world = new World();
		// Each pair is (x, z). x may be negative while z stays within rows 0 to 63, and assertSame
		// shows that repeat lookups return the same object.
		for (int[] xy : new int[][] {{0, 0}, {21, 63}, {-1, 5}, {-17, 40}}) {
			Hexagon h = world.getHexagon(xy[0], xy[1]);
			assertEquals(xy[0], h.getX());
			assertEquals(xy[1], h.getZ());
			assertSame(h, world.getHexagon(xy[0], xy[1]));
		}
		// Rows just outside 0 to 63 give null rather than an exception.
		assertNull(world.getHexagon(0, 64));
		assertNull(world.getHexagon(0, -1));
	}

	@Test
	void chunkAndColumnEditsNotifyTheHexagonsTheyReplace() {
		log.clear();
		Probe a = new Probe("a"), b = new Probe("b"), c = new Probe("c");
		// The filler puts a in every slot, so replacing (1, 2) with b logs a's removal once, and
		// updateHexagon then updates b. The slot (2, 1) still holds a, which shows the coordinates
		// are not swapped.
		Chunk chunk = new Chunk(0, 0, h -> Arrays.fill(h, a));
		chunk.setHexagon(1, 2, b);
		chunk.updateHexagon(1, 2);
		assertSame(b, chunk.getHexagon(1, 2));
		assertSame(a, chunk.getHexagon(2, 1));
		assertEquals(List.of("a removed", "b updated"), log);

		log.clear();
		HexagonColumn column = new HexagonColumn(0, 0, chunk);
		// Replacing a with c at height 1 logs a's removal. render and onRemove then reach only b
		// and c, and null renderer and camera suffice because Probe ignores them.
		column.setHexagon(a, 1);
		column.setHexagon(b, 5);
		column.setHexagon(c, 1);
		assertSame(c, column.getHexagon(1));
		column.render(null, null);
		column.onRemove();
		assertEquals(List.of("a removed", "b rendered", "c rendered", "b removed", "c removed"), log);
	}

}
