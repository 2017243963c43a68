/*
 * Builds the hexagon mesh as a textured model: six corners from Hexagon.points scaled by hexSize,
 * fanned from corner 0 into four triangles, with the unscaled points as texture coordinates.
 */
package hexagon.model;

import hexagon.world.World;
import hexagon.world.entity.Hexagon;

public class HexagonModel extends TexturedModel{
	
	public HexagonModel(int texID) {
		super(createRawModel(), texID);
	}

	private static RawModel createRawModel() {
		float[] vertices = new float[6 * 3];
		float[] texCoords = new float[2 * 6];
		int[] indices = new int[4 * 3];
				
		float p1y = Hexagon.points[1].y * Hexagon.hexSize;
		// This is the height drop of a circle of radius World.radius at distance p1y from its
		// centre; for example, radius 10 and p1y 1 give 10 − √99 ≈ 0.05. Corners 0 and 3 get this
		// height.
		float ySink = World.radius - (float)Math.sqrt(World.radius * World.radius - p1y * p1y);
		
		for (int i = 0; i < 6; ++i) {
			vertices[3 * i] = Hexagon.points[i].x * Hexagon.hexSize;
			vertices[3 * i + 1] = (i % 3 == 0 ? ySink : 0);
			vertices[3 * i + 2] = Hexagon.points[i].y * Hexagon.hexSize;
		}
		
		for (int i = 0; i < 4; ++i) {
			indices[3 * i] = 0;
			indices[3 * i + 1] = i + 1;
			indices[3 * i + 2] = i + 2;
		}
		
		for (int i = 0; i < 6; ++i) {
			texCoords[2 * i] = Hexagon.points[i].x;
			texCoords[2 * i + 1] = Hexagon.points[i].y;
		}
		
		
		return Loader.theLoader.loadToVAO(vertices, texCoords, indices);		
	}
}
