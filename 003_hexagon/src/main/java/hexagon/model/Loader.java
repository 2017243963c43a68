/*
 * Uploads vertex data and PNG textures to OpenGL and records each VAO, buffer and texture id it
 * creates in one of three lists, so that cleanUp can delete them together. loadToVAO creates a
 * VAO, fills an index buffer and two attribute buffers through storeDataInAttributeList, and
 * returns a RawModel that carries the index count. loadTexture reads a file through Slick's
 * TextureLoader.
 */
package hexagon.model;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.newdawn.slick.opengl.TextureLoader;

/**
 * Creates the GL objects of models and textures, and deletes them all in cleanUp.
 */
public class Loader {

	/**
	 * A single shared instance, created when the class loads. cleanUp deletes the recorded ids but
	 * does not clear the lists.
	 */
	public static final Loader theLoader = new Loader();

	private ArrayList<Integer> vaos = new ArrayList<Integer>();
	private ArrayList<Integer> vbos = new ArrayList<Integer>();
	private ArrayList<Integer> textures = new ArrayList<Integer>();

	/**
	 * Attribute 0 holds the positions (3 floats), 1 the texCoords (2 floats); both stay enabled in
	 * the VAO, since nothing that draws enables them.
	 */
	public RawModel loadToVAO(float[] vertices, float[] texCoords, int[] indices) {
		int vaoID = GL30.glGenVertexArrays();
		vaos.add(vaoID);
		GL30.glBindVertexArray(vaoID);

		int vboID = GL15.glGenBuffers();
		vbos.add(vboID);
		// The element buffer is bound while the VAO is bound, so the VAO records it. It is not
		// unbound before the VAO, because unbinding it would detach it from the VAO.
		GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, vboID);
		IntBuffer indexBuffer = BufferUtils.createIntBuffer(indices.length);
		// flip sets the limit to the data just written and the position to zero, so glBufferData
		// uploads exactly indices.length ints.
		indexBuffer.put(indices).flip();
		GL15.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, indexBuffer, GL15.GL_STATIC_DRAW);

		storeDataInAttributeList(0, 3, vertices);
		storeDataInAttributeList(1, 2, texCoords);

		// Unbinding the VAO keeps later GL calls from changing this model's recorded state.
		GL30.glBindVertexArray(0);
		return new RawModel(vaoID, indices.length);
	}

	/**
	 * Loads res/textures/name.png and returns its GL texture id.
	 */
	public int loadTexture(String name) {
		try (InputStream in = new FileInputStream("res/textures/" + name + ".png")) {
			int textureID = TextureLoader.getTexture("PNG", in).getTextureID();
			textures.add(textureID);
			return textureID;
		} catch (IOException e) {
			// A missing or unreadable file becomes an unchecked exception. The try-with-resources
			// block still closes the stream.
			throw new RuntimeException(e);
		}
	}

	public void cleanUp() {
		vaos.forEach(GL30::glDeleteVertexArrays);
		vbos.forEach(GL15::glDeleteBuffers);
		textures.forEach(GL11::glDeleteTextures);
	}

	private void storeDataInAttributeList(int attributeNumber, int size, float[] data) {
		int vboID = GL15.glGenBuffers();
		vbos.add(vboID);
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vboID);
		FloatBuffer buffer = BufferUtils.createFloatBuffer(data.length);
		buffer.put(data).flip();
		GL15.glBufferData(GL15.GL_ARRAY_BUFFER, buffer, GL15.GL_STATIC_DRAW);
		// Stride and offset are 0 because this buffer holds only this attribute, tightly packed,
		// with size floats per vertex.
		GL20.glVertexAttribPointer(attributeNumber, size, GL11.GL_FLOAT, false, 0, 0);
		GL20.glEnableVertexAttribArray(attributeNumber);
		// The array buffer can be unbound here because glVertexAttribPointer has already stored it
		// in the VAO's attribute.
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
	}

}
