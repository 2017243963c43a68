/*
 * Pairs a RawModel's geometry with the GL texture id drawn on it, both fixed at construction.
 */
package hexagon.model;

public class TexturedModel {

	private RawModel rawModel;

	private int textureID;

	public TexturedModel(RawModel rawModel, int textureID) {
		this.rawModel = rawModel;
		this.textureID = textureID;
	}

	public RawModel getRawModel() {
		return rawModel;
	}

	public int getTextureID() {
		return textureID;
	}

}
