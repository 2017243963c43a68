/*
 * Draws the pieces of one frame: prepare clears colour and depth, render(Entity, …) draws one
 * textured indexed model with its transformation matrix, and render(List) draws GUI images on a
 * shared quad with Shader.gui. The entity variant sets a uniform on the shader it is given without
 * enabling it, so the caller must have enabled that shader first.
 */
package hexagon.graphics;

import hexagon.Camera;
import hexagon.gui.GuiTexture;
import hexagon.model.Loader;
import hexagon.model.RawModel;
import hexagon.model.TexturedModel;
import hexagon.util.MathUtil;
import hexagon.world.entity.Entity;

import java.util.List;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL30;
import org.lwjgl.util.vector.Matrix4f;

public class Renderer {

	private Matrix4f projectionMatrix;

	/**
	 * The square from -1 to 1 that every GuiTexture is drawn on; Shader.gui reads only its positions.
	 */
	private RawModel quad;

	public Renderer(Camera camera) {
		// Keeps the camera's matrix object, not a copy, so loadMatricesToShader uploads whatever
		// that matrix holds at call time.
		this.projectionMatrix = camera.projectionMatrix;
		// Four corners with indices 0,1,2 and 2,1,3 make two triangles that share the 1–2
		// diagonal.
		this.quad = Loader.theLoader.loadToVAO(new float[] {-1, 1, 0, -1, -1, 0, 1, 1, 0, 1, -1, 0}, new float[8], new int[] {0, 1, 2, 2, 1, 3});
	}

	public void loadMatricesToShader(Shader shader) {
		shader.enable();
		shader.setUniformMat4("projectionMatrix", this.projectionMatrix);

	}

	public void prepare() {
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
	}

	public void render(Entity entity, Shader shader, Camera camera) {
		TexturedModel model = entity.model;
		RawModel rawModel = model.getRawModel();
		GL30.glBindVertexArray(rawModel.getVaoID());
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, model.getTextureID());
		shader.setUniformMat4("transformationMatrix", entity.transfMatrix);		
		GL11.glDrawElements(GL11.GL_TRIANGLES, rawModel.getVertexCount(), GL11.GL_UNSIGNED_INT, 0L);
	}

	/**
	 * Draws the guis over all that is drawn before them.
	 */
	public void render(List<GuiTexture> guis) {
		Shader.gui.enable();
		GL30.glBindVertexArray(quad.getVaoID());
		// With depth testing off, each GUI is drawn over the scene whatever its depth; it is
		// turned back on so the next frame's world draw is depth-tested.
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		for (GuiTexture gui : guis) {
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, gui.getTexture());
			Shader.gui.setUniformMat4("transformationMatrix", MathUtil.transformationMatrix(gui.getPosition(), gui.getScale(), null));
			GL11.glDrawElements(GL11.GL_TRIANGLES, quad.getVertexCount(), GL11.GL_UNSIGNED_INT, 0L);
		}
		GL11.glEnable(GL11.GL_DEPTH_TEST);
	}

}
