/*
 * Holds a GL texture id with a 2D position and scale. The constructor stores the given vectors
 * themselves rather than copies, and the getters return those same objects.
 */
package hexagon.gui;

import org.lwjgl.util.vector.Vector2f;

public class GuiTexture {

	private int texture;

	private Vector2f position, scale;

	public GuiTexture(int texture, Vector2f position, Vector2f scale) {
		this.texture = texture;
		this.position = position;
		this.scale = scale;
	}

	public int getTexture() {
		return texture;
	}

	public Vector2f getPosition() {
		return position;
	}

	public Vector2f getScale() {
		return scale;
	}

}
