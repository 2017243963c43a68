/*
 * Keeps chunks in rings keyed by chunk x and creates each one with randomly tinted hexagons the
 * first time it is asked for, so lookup and rendering also generate terrain. Chunk y wraps modulo
 * ringSize, which bounds hexagon rows to 0–63. tick moves the hover highlight to the hexagon
 * nearest the mouse's hit on the cylinder, and render binds the shared hexagon model once before
 * drawing the chunks around the camera.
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

public class World
{
	public static final int viewDistance = 4;
	/**
	 * Chosen so that the angle in MathUtil.initHexagon equals arc length divided by this radius.
	 */
	public static final float radius = (float) (64f * (Hexagon.points[1].y - Hexagon.points[4].y) / (4f * Math.PI));
	private Hexagon hoverHexagon;
	private HashMap<Integer, ChunkRing> chunkRings = new HashMap<>();

	/**
	 * Maps chunk (x, y) to a filler that gives slot (i, j) the hexagon at (x·16 + i, y·16 + j),
	 * each colour channel in [0.5, 1); chunk (1, 2), slot (3, 5) holds hexagon (19, 37).
	 */
	private BiFunction<Integer, Integer, Consumer<Hexagon[]>> tempHexagonGenerator = (x, y) -> (h) -> {
		for (int i = 0; i < Chunk.chunkSize; i++)
			for (int j = 0; j < Chunk.chunkSize; j++)
				h[i + j * Chunk.chunkSize] = new Hexagon(x * Chunk.chunkSize + i, y * Chunk.chunkSize + j, new Vector3f(
						0.5f * (float) Math.random() + 0.5f, 0.5f * (float) Math.random() + 0.5f,
						0.5f * (float) Math.random() + 0.5f), this);
	};

	public void tick()
	{
		Vector3f mouse = Main.mousePicker.getCylinderPosition(radius);
		if (mouse != null)
		{
			float
					mx = mouse.x, my = mouse.y, mz = mouse.z;
			if (mx != 0 || my != 0 || mz != 0)
			{
				Hexagon hex = null;
				// Every loaded chunk is scanned, and only hexagons whose squared distance falls
				// below this starting bound can be picked.
				float min = 0x00FFFFFF;

				for (ChunkRing r : chunkRings.values())
					for (Chunk c : r.chunks)
					{
						if (c == null) continue;
						for (Hexagon h : c.hexagons)
						{
							float temp = h.distSq(mx, my, mz);
							if (temp < min) {
								min = temp;
								hex = h;
							}
						}
					}

				if (hex != null)
				{
					// Selection changes only when the nearest hexagon differs, so select is not
					// repeated every tick.
					if (hoverHexagon != hex)
					{
						if (hoverHexagon != null) hoverHexagon.deSelect();
						hex.select();
						hoverHexagon = hex;
					}
				} else if (hoverHexagon != null)
				{
					hoverHexagon.deSelect();
					hoverHexagon = null;
				}
			}
		} else if (hoverHexagon != null)
		{
			hoverHexagon.deSelect();
			hoverHexagon = null;
		}


		// Holding the left button clears the highlight, and it returns only when a different
		// hexagon is hovered or the pick misses first.
		if (Mouse.isButtonDown(0) && hoverHexagon != null)
			hoverHexagon.deSelect();
	}

	public void render(Renderer renderer, Camera camera)
	{
	    Shader.hexagon.enable();
		
		GL30.glBindVertexArray(Hexagon.model.getRawModel().getVaoID());
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, Hexagon.model.getTextureID());

		// Hexagon columns lie 0.75 apart in x (MathUtil.initHexagon). Casting before dividing
		// truncates toward zero, so columns -15 to 15 all map to chunk 0.
		int camX = (int) (camera.position.x / 0.75f) / Chunk.chunkSize;
		// i covers camX − 4 through camX + 3, and j values pass through getChunk, which wraps them
		// modulo ringSize.
		for (int i = camX - viewDistance; i < camX + viewDistance; i++)
		{
			int camZ = (int) camera.position.z / Chunk.chunkSize;
			for (int j = camZ - viewDistance; j < camZ + viewDistance; j++)
			{
				for (Hexagon h : getChunk(i, j).hexagons)
					h.render(renderer, camera);
			}
		}
	}

	public Hexagon getHexagon(int x, int y) {
		if (y < 0 || y >= 64) return null;

		// floorDiv and floorMod keep negative x in the right chunk, so x = −1 gives chunk −1, slot
		// 15; y is already 0–63, so plain / and % suffice.
		int cx = Math.floorDiv(x, Chunk.chunkSize);
		int cy = y / Chunk.chunkSize;
		int mx = Math.floorMod(x, Chunk.chunkSize);
		int my = y % Chunk.chunkSize;

		Chunk c = getChunk(cx, cy);
		return c.getHexagon(mx, my);
	}

	private ChunkRing getChunkRing(int x)
	{
		ChunkRing ring = chunkRings.get(x);
		if (ring != null) return ring; 

		chunkRings.put(x, ring = new ChunkRing(x));
		return ring;
	}

	private ChunkRing setNewChunkRing(int x)
	{
		// Unlike getChunkRing, this always replaces the ring, calling onRemove on any old one.
		ChunkRing ring = chunkRings.get(x);
		if (ring != null) ring.onRemove();

		chunkRings.put(x, ring = new ChunkRing(x));
		return ring;
	}

	private Chunk getChunk(int x, int y)
	{
		// Wraps y into 0–3: −1 % 4 is −1 in Java, which the next line turns into 3.
		y %= ChunkRing.ringSize;
		if (y < 0) y += ChunkRing.ringSize;
		ChunkRing ring = getChunkRing(x);
		Chunk chunk = ring.chunks[y];

		if (chunk != null) return chunk;

		chunk = ring.chunks[y] = new Chunk(x, y, tempHexagonGenerator.apply(x, y));		
		return chunk;
	}

	private Chunk setNewChunk(int x, int y)
	{
		y %= ChunkRing.ringSize;
		if (y < 0) y += ChunkRing.ringSize;
		ChunkRing ring = getChunkRing(x);
		Chunk chunk = ring.chunks[y];
		
		if (chunk != null) chunk.onRemove();
		
		chunk = ring.chunks[y] = new Chunk(x, y, tempHexagonGenerator.apply(x, y));
		return chunk;
	}
}
