/*
 * Builds a single hexagon mesh at half the size of Hexagon.points, fanned into triangles around
 * vertex 0 and loaded with a texture id. Vertices 0 and 3 are offset in y by the curvature of the
 * world radius.
 */
package hexagon.model;

import hexagon.world.World;
import hexagon.world.entity.Hexagon;

public class HexagonModel extends TexturedModel {

	public static final float y60 = Hexagon.points[1].y;
	public static final float x60 = Hexagon.points[1].x;

	public HexagonModel(int texID) {
		super(createRawModel(), texID);
	}

	private static RawModel createRawModel() {
		float[] vertices = new float[18];
		float[] texCoords = new float[12];
		int[] indices = new int[12];

		float p1y = y60 * 0.5f;
		// ySink is how far a circle of radius World.radius departs from its tangent at distance
		// p1y from the touching point.
		float ySink = World.radius - (float) Math.sqrt(World.radius * World.radius - p1y * p1y);
		for (int i = 0; i < 6; i++) {
			vertices[3 * i] = Hexagon.points[i].x * 0.5f;
			vertices[3 * i + 1] = i % 3 == 0 ? ySink : 0;
			vertices[3 * i + 2] = Hexagon.points[i].y * 0.5f;
		}

		// The fan gives triangles (0,1,2), (0,2,3), (0,3,4) and (0,4,5), covering the hexagon with
		// 12 indices.
		for (int i = 0; i < 4; i++) {
			indices[3 * i] = 0;
			indices[3 * i + 1] = i + 1;
			indices[3 * i + 2] = i + 2;
		}

		// Texture coordinates use the unhalved points.
		for (int i = 0; i < 6; i++) {
			texCoords[2 * i] = Hexagon.points[i].x;
			texCoords[2 * i + 1] = Hexagon.points[i].y;
		}

		return Loader.theLoader.loadToVAO(vertices, texCoords, indices);
	}

}
