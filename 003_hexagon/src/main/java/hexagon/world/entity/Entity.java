/*
 * Base of world objects drawn from a TexturedModel. It keeps position, rotation and scale in
 * public fields and turns them into a transformation matrix through MathUtil when asked.
 * Subclasses decide how to render, update and react to removal.
 */
package hexagon.world.entity;

import hexagon.Camera;
import hexagon.graphics.Renderer;
import hexagon.model.TexturedModel;
import hexagon.util.MathUtil;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector3f;

public abstract class Entity {

	public TexturedModel model;

	public Vector3f position, rotation;

	public float scale;

	/**
	 * Null until updateTransfMatrix first runs; later calls rewrite it in place.
	 */
	public Matrix4f transfMatrix;

	public Entity(TexturedModel model, Vector3f position, Vector3f rotation, float scale) {
		this.model = model;
		this.position = position;
		this.rotation = rotation;
		this.scale = scale;
	}

	/**
	 * Nothing in Entity refreshes transfMatrix on its own, so this must be called after position,
	 * rotation or scale change.
	 */
	public void updateTransfMatrix() {
		this.transfMatrix = MathUtil.transformationMatrix(position, rotation, scale, transfMatrix);
	}

	public abstract void render(Renderer renderer, Camera camera);

	public abstract void onUpdate();

	public abstract void onRemove();

}
