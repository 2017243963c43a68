/*
 * Holds a grid of hexagons wrapped around a cylinder along the x axis, stored as ChunkRings keyed
 * by chunk x, each with four chunk slots around the ring. Chunks are created on first access
 * through getChunk and filled by tempHexagonGenerator. tick finds the hexagon nearest the mouse's
 * hit on the cylinder and keeps the selection in hoverHexagon. render binds the shared hexagon
 * model once and draws the columns of chunks around the camera.
 */
package hexagon.world;

import hexagon.Camera;
import hexagon.Main;
import hexagon.graphics.Renderer;
import hexagon.graphics.Shader;
import hexagon.world.entity.Hexagon;

import java.util.HashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL30;
import org.lwjgl.util.vector.Vector3f;

public class World {

	public static final int viewDistance = 4;

	/**
	 * Chosen so that 2π·radius equals 32·(points[1].y − points[4].y), fitting the 64 rows that
	 * getHexagon accepts around the cylinder.
	 */
	public static final float radius = (float) (64 * (Hexagon.points[1].y - Hexagon.points[4].y) / (4 * Math.PI));

	private Hexagon hoverHexagon;
	private HashMap<Integer, ChunkRing> chunkRings = new HashMap<>();

	/**
	 * For chunk (x, z) this fills 256 columns indexed i + j*16, each with a layer-0 hexagon at
	 * cell (x*16+i, z*16+j) whose colour channels are random in [0.5, 1).
	 */
	private BiFunction<Integer, Integer, Consumer<Chunk>> tempHexagonGenerator = (x, z) -> (c) -> {
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 16; j++) {
				c.hexagonCols[i + j * 16] = new HexagonColumn(x, z, c);
				c.hexagonCols[i + j * 16].setHexagon(
						new Hexagon(x * 16 + i, z * 16 + j,
								new Vector3f((float) Math.random() / 2 + 0.5f, (float) Math.random() / 2 + 0.5f,
										(float) Math.random() / 2 + 0.5f), this),
						0);
			}
		}
	};

	public void tick() {
		Vector3f mouse = Main.mousePicker.getCylinderPosition(radius);
		if (mouse != null) {
			float mx = mouse.x;
			float my = mouse.y;
			float mz = mouse.z;
			// A zero vector leaves hoverHexagon untouched, while a null result clears it.
			if (mx != 0 || my != 0 || mz != 0) {
				Hexagon hex = null;
				// Any hit with a squared distance of 16777215 or more leaves hex null, which
				// counts as a miss.
				float min = 16777215f;

				// Brute-force search over every loaded chunk's columns, checking only the layer-0
				// hexagon.
				for (ChunkRing r : chunkRings.values()) {
					for (Chunk c : r.chunks) {
						if (c == null)
							continue;
						for (HexagonColumn hc : c.hexagonCols) {
							Hexagon h = hc.getHexagon(0);
							float temp = h.distSq(mx, my, mz);
							if (temp < min) {
								min = temp;
								hex = h;
							}
						}
					}
				}

				if (hex != null) {
					// select and deSelect run only when the nearest hexagon changes, so hovering
					// over the same one does nothing.
					if (hoverHexagon != hex) {
						if (hoverHexagon != null) {
							hoverHexagon.deSelect();
						}
						hex.select();
						hoverHexagon = hex;
					}
				} else {
					if (hoverHexagon != null) {
						hoverHexagon.deSelect();
						hoverHexagon = null;
					}
				}
			}
		} else {
			if (hoverHexagon != null) {
				hoverHexagon.deSelect();
				hoverHexagon = null;
			}
		}

		// hoverHexagon stays set, so that hexagon is not selected again until the pick moves to
		// another one or misses.
		if (Mouse.isButtonDown(0)) {
			if (hoverHexagon != null) {
				hoverHexagon.deSelect();
			}
		}
	}

	public void render(Renderer renderer, Camera camera) {
		// The VAO and texture are shared by all hexagons, so they are bound once for every column
		// drawn below.
		Shader.hexagon_2.enable();

		// Binding vao of textured model
		GL30.glBindVertexArray(Hexagon.model.getRawModel().getVaoID());

		// Binding texture
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, Hexagon.model.getTextureID());

		// The cast applies before the division, so the chunk index truncates toward zero: x = -5
		// gives 0, not -1. The loops cover an 8×8 block, from offset -4 to +3, creating any
		// missing chunks.
		int camX = (int) camera.position.x / 16;
		for (int i = camX - viewDistance; i < camX + viewDistance; i++) {
			int camZ = (int) camera.position.z / 16;
			for (int j = camZ - viewDistance; j < camZ + viewDistance; j++) {
				for (HexagonColumn h : getChunk(i, j).hexagonCols)
					h.render(renderer, camera);
			}
		}
	}

	public Hexagon getHexagon(int x, int y, int z) {
		// The 64 rows are four chunks of 16 around the ring. floorDiv and floorMod map negative x
		// correctly, so x = -1 gives chunk -1 and local index 15.
		if (z < 0 || z >= 64)
			return null;
		int cx = Math.floorDiv(x, 16);
		int cz = z / 16;
		int mx = Math.floorMod(x, 16);
		int mz = z % 16;
		Chunk c = getChunk(cx, cz);
		return c.getHexagon(mx, y, mz);
	}

	private ChunkRing getChunkRing(int x) {
		ChunkRing ring = chunkRings.get(x);
		if (ring != null)
			return ring;
		chunkRings.put(x, ring = new ChunkRing(x));
		return ring;
	}

	@SuppressWarnings("unused")
	private ChunkRing setNewChunkRing(int x) {
		ChunkRing ring = chunkRings.get(x);
		if (ring != null) {
			ring.onRemove();
		}
		chunkRings.put(x, ring = new ChunkRing(x));
		return ring;
	}

	private Chunk getChunk(int x, int y) {
		// Wraps the ring index into 0..3: -1 becomes 3 and 5 becomes 1.
		y %= 4;
		if (y < 0)
			y += 4;
		ChunkRing ring = getChunkRing(x);
		Chunk chunk = ring.chunks[y];
		if (chunk == null) {
			chunk = ring.chunks[y] = new Chunk(x, y, tempHexagonGenerator.apply(x, y), this);
		}
		return chunk;
	}

	@SuppressWarnings("unused")
	private Chunk setNewChunk(int x, int y) {
		y %= 4;
		if (y < 0)
			y += 4;

		ChunkRing ring = getChunkRing(x);
		Chunk chunk = ring.chunks[y];
		// The old chunk gets onRemove before its slot is overwritten with a freshly generated one.
		if (chunk != null) {
			chunk.onRemove();
		}
		chunk = ring.chunks[y] = new Chunk(x, y, tempHexagonGenerator.apply(x, y), this);
		return chunk;
	}

	public void setScale(float scale) {
	}

}
