/*
 * Compiles a vertex and a fragment shader from files into a GL program, binds attribute names to
 * indices 0, 1, … in the given order, and registers each program in a static list. forEachShader
 * walks that list, which is how Camera pushes the view matrix to all programs. The hexagon and gui
 * programs are built in the static initializer, so the class must first be used after a GL context
 * exists. Uniform and attribute locations are looked up once per name and cached, and matrix
 * uploads share one 16-float buffer.
 */
package hexagon.graphics;

import hexagon.Main;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.util.vector.Matrix4f;

public class Shader {
	
	private static final ArrayList<Shader> shaders = new ArrayList<Shader>();
	
	/**
	 * These fields must stay below the shaders list, since static fields initialize in text order
	 * and the constructors add to that list. Here "positions" binds to index 0 and "texCoords" to
	 * 1, and gui's "position" binds to 0.
	 */
	public static Shader hexagon = new Shader("hexagon", new String[] {"positions", "texCoords"}), gui = new Shader("gui", new String[] {"position"});
	
	public static void init(){}
	
	private static FloatBuffer matrixBuffer = BufferUtils.createFloatBuffer(16);
	private HashMap<String, Integer> uniformLocations = new HashMap<String, Integer>();
	private HashMap<String, Integer> attributeLocations = new HashMap<String, Integer>();

	/**
	 * Instance initializers run before the constructor body, so the program id exists before load
	 * attaches shaders to it.
	 */
	public final int shaderID = GL20.glCreateProgram();
	
	public Shader(String name, String... attributeBinds) {
		this("res/shaders/" + name + ".vert", "res/shaders/" + name + ".frag", attributeBinds);
	}

	public Shader(String vertPath, String fragPath, String... attributeBinds) {
		this.load(vertPath, fragPath, attributeBinds);
		shaders.add(this);
	}
	
	public int getUniformLocation(String lable) {
		Integer loc = uniformLocations.get(lable);
		// A name the program lacks gives -1, which is cached too; GL ignores uniform writes to
		// location -1.
		if (loc == null) {
			loc = GL20.glGetUniformLocation(shaderID, lable);
			uniformLocations.put(lable, loc);
		}
		return loc;
	}

	public int getAttribLocation(String name) {
		Integer loc = attributeLocations.get(name);
		if (loc == null) {
			loc = GL20.glGetAttribLocation(shaderID, name);
			attributeLocations.put(name, loc);
		}
		return loc;
	}

	public void bindAttribute(int location, String name) {
		GL20.glBindAttribLocation(this.shaderID, location, name);
	}

	public void setUniform1f(String lable, float a) {
		GL20.glUniform1f(getUniformLocation(lable), a);
	}

	public void setUniform2f(String lable, float a, float b) {
		GL20.glUniform2f(getUniformLocation(lable), a, b);
	}

	public void setUniform3f(String lable, float a, float b, float c) {
		GL20.glUniform3f(getUniformLocation(lable), a, b, c);
	}

	public void setUniform4f(String lable, float a, float b, float c, float d) {
		GL20.glUniform4f(getUniformLocation(lable), a, b, c, d);
	}

	public void setUniformMat4(String lable, Matrix4f matrix) {
		// store fills 16 floats, flip lets GL read them from index 0, and clear readies the shared
		// buffer for the next call.
		matrix.store(matrixBuffer);
		matrixBuffer.flip();
		GL20.glUniformMatrix4(getUniformLocation(lable), false, matrixBuffer);
		matrixBuffer.clear();
	}

	public void enable() {
		GL20.glUseProgram(this.shaderID);
	}

	public void delete() {
		GL20.glDeleteProgram(this.shaderID);
	}

	@Override
	public void finalize() throws Throwable {
		delete();
		super.finalize();
	}
	
	public static void forEachShader(Consumer<Shader> action) {
		shaders.forEach(action);
	}

	private void load(String vertPath, String fragPath, String... attributeBinds) {

		int vertexShader = createShader(GL20.GL_VERTEX_SHADER, vertPath);
		int fragmentShader = createShader(GL20.GL_FRAGMENT_SHADER, fragPath);

		GL20.glAttachShader(this.shaderID, vertexShader);
		GL20.glAttachShader(this.shaderID, fragmentShader);

		int index = 0;
		// Attribute bindings take effect only at link, so they must come before glLinkProgram.
		for (String bind : attributeBinds) {
			this.bindAttribute(index++, bind);
		}

		GL20.glLinkProgram(this.shaderID);
		GL20.glValidateProgram(this.shaderID);

		// The linked program keeps using these shaders; deleting them here only flags them, and
		// they are freed once the program is deleted.
		GL20.glDeleteShader(vertexShader);
		GL20.glDeleteShader(fragmentShader);
	}

	private int createShader(int type, String path) {
		int shaderID = GL20.glCreateShader(type);
		String line;
		StringBuilder source = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			while ((line = reader.readLine()) != null) {
				source.append(line).append('\n');
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			Main.destroy();
			System.exit(1);
		}

		GL20.glShaderSource(shaderID, source);
		GL20.glCompileShader(shaderID);
		
		// A read failure ends the program, but a compile failure is only printed, with at most
		// 1024 log characters, and the id is still returned.
		if (GL20.glGetShaderi(shaderID, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
			System.err.println((type == GL20.GL_VERTEX_SHADER ? "Vertexshader" : (type == GL20.GL_FRAGMENT_SHADER ? "Fragmentshader" : "Shader")) + " failed to compile.\n" + "Error log:\n" + GL20.glGetShaderInfoLog(shaderID, 1024));
		}
		
		return shaderID;
	}

}
