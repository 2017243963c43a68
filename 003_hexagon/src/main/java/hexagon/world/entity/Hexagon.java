/*
 * Represents one hexagon tile on a grid that uses three axes, drawn with a model and shader that
 * all tiles share. init() must run before the first tile is built, because the constructor hands
 * the static model to the superclass. While a tile is selected, render() raises the shader's glow
 * and then restores it.
 */
package hexagon.world.entity;

import hexagon.Camera;
import hexagon.graphics.Renderer;
import hexagon.graphics.Shader;
import hexagon.model.HexagonModel;
import hexagon.model.Loader;
import hexagon.util.MathUtil;
import hexagon.world.World;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;

public class Hexagon extends Entity {
	
	public static final float hexSize = 0.5f;
	public static final float rt3div2 = (float) Math.sqrt(3) / 2;
	
	public static final Vector2f[] points = new Vector2f[6];
	
	public static HexagonModel model;
	
	private Vector3f colorTint;
	private Vector3f colSelected;
	
	private int x;
	private int y;
	private int z;
	
	private boolean isSelected = false;
	
	private World world;
	
	public Hexagon(int x, int z, Vector3f color, World world) {
		// The model passed here is the static field, which stays null until init() has run.
		super(model, new Vector3f(), new Vector3f(), 1);
		
		MathUtil.initHexagon(this, x, z);
		
		this.x = x;
		this.z = z;
		// Keeps x + y + z = 0; for example, x = 2 and z = -1 give y = -1.
		this.y = -x - z;
		
		this.world = world;
		
		colorTint = color;
		
		// Each channel c becomes c * (1 - c/2), so 0.8 gives 0.48 and 1.0 gives 0.5.
		colSelected = new Vector3f(color.x * (1-(color.x/2)), color.y * (1-(color.y/2)), color.z * (1-(color.z/2)));
	}
	
	@Override
	public void onUpdate() {
	}
	
	@Override
	public void onRemove() {
	}
	
	/**
	 * Calculates distance squared from the center of this entity to a coordinate.
	 */
	public float distSq(float x, float y, float z) {
		float xx = x - position.x;
		float yy = y - position.y;
		float zz = z - position.z;
		return xx*xx + yy*yy + zz*zz;
	}
	
	public int getX() {
		return x;
	}
	
	public int getZ() {
		return z;
	}
	
	public boolean selected() {
		return isSelected;
	}
	
	public void select() {
		isSelected = true;
	}
	
	public void deSelect() {
		isSelected = false;
	}
	
	@Override
	public void render(Renderer renderer, Camera cam) {
		if (isSelected) {
			// Shader.hexagon is shared by every tile, so glow is set just before this tile is
			// drawn.
			Shader.hexagon.setUniform1f("glow", 1.5f);
		}
		Shader.hexagon.setUniform3f("colorTint", colorTint.x, colorTint.y, colorTint.z);
		Shader.hexagon.setUniformMat4("transformationMatrix", transfMatrix);
		// Draws indexed triangles from the buffers that are currently bound, starting at offset 0.
		GL11.glDrawElements(GL11.GL_TRIANGLES, model.getRawModel().getVertexCount(), GL11.GL_UNSIGNED_INT, 0L);
		if (isSelected) {
			// Sets glow back to 1, so tiles drawn after this one do not glow.
			Shader.hexagon.setUniform1f("glow", 1);
		}
	}
	
	public static void init() {
		// corner directions of a flat hexagon, 60 degrees apart
		for (int i=0;i<6;i++) {
			// Angles are i·60°, so i = 1 gives about (0.5, 0.866).
			points[i] = new Vector2f((float) Math.cos(Math.PI * (i / 3.0)), (float) Math.sin(Math.PI * (i / 3.0)));
		}
		
		model = new HexagonModel(Loader.theLoader.loadTexture("test"));
	}
	
}
