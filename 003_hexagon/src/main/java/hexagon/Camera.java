package hexagon;

import hexagon.graphics.Shader;
import hexagon.util.MathUtil;
import hexagon.world.World;

import java.util.function.Consumer;

import org.lwjgl.input.Keyboard;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector3f;

/**
 *
 * The OpenGL camera.
 *
 * Manages its own projection and view.
 *
 */
public class Camera {

	/**
	 * The vertical field of view in degrees.
	 */
	public float fov;
	
	public float aspect;
	
	public float near, far;
	
	/**
	 * The cameras world position
	 */
	public Vector3f position;
	
	/**
	 * The cameras rotation around the three axis in radians
	 */
	public Vector3f rotation;
	
	//The shift (to camera space) and projection.
	public Matrix4f projectionMatrix, viewMatrix;

	/**
	 * Reads viewMatrix when called, not when created; update() rewrites that matrix in place, so
	 * every call sends the current view. Each shader is enabled first, since glUniform writes to the
	 * program in use.
	 */
	private Consumer<Shader> setViewMatrix = s -> {
		s.enable();
		s.setUniformMat4("viewMatrix", this.viewMatrix);
	};
	
	/**
	 * Initialize a camera.
	 * 
	 * @param fov as described on {@link #fov}
	 * @param aspect as described on {@link #aspect}
	 * @param near same as {@link #near}
	 * @param far same as {@link #far}
	 */
	public Camera(float fov, float aspect, float near, float far) {
		this.fov = fov;
		this.aspect = aspect;
		this.near = near;
		this.far = far;
		this.position = new Vector3f(0, 0, 0);
		this.rotation = new Vector3f(0, 0, 0);
		// Built only here, so later changes to fov, aspect, near or far do not reach
		// projectionMatrix or the Renderer that shares it.
		this.projectionMatrix = MathUtil.projectionMatrix(fov, aspect, near, far, null);
		this.viewMatrix = MathUtil.viewMatrix(this, null);
	}
	
	public void update() {
		// Step per tick: 0.01 while left control is held, otherwise 0.5.
		float speed = Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) ? 0.01f : 0.5f;
		
		float rSpeed = 0.05f;
		if(Keyboard.isKeyDown(Keyboard.KEY_W)) {
			// Forward follows yaw: at rotation.y = 0 a step lowers z by 0.5; at pi/2 it raises x
			// by 0.5.
			position.z -= Math.cos(rotation.y) * speed;
			position.x += Math.sin(rotation.y) * speed;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_S)) {
			position.z += Math.cos(rotation.y) * speed;
			position.x -= Math.sin(rotation.y) * speed;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_D)) {
			// Strafing is perpendicular to forward: at rotation.y = 0, D raises x by the step.
			position.x += Math.cos(rotation.y) * speed;
			position.z += Math.sin(rotation.y) * speed;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_A)) {
			position.x -= Math.cos(rotation.y) * speed;
			position.z -= Math.sin(rotation.y) * speed;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_SPACE)) {
			position.y += speed;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)) {
			position.y -= speed;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_UP)) {
			rotation.x -= rSpeed;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_DOWN)) {
			rotation.x += rSpeed;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_LEFT)) {
			rotation.y -= rSpeed;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_RIGHT)) {
			rotation.y += rSpeed;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_PRIOR)) {
			rotation.z -= rSpeed;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_NEXT)) {
			rotation.z += rSpeed;
		}
		// Delete acts as a modifier; P and R do nothing unless it is held.
		if(Keyboard.isKeyDown(Keyboard.KEY_DELETE)) {
			if(Keyboard.isKeyDown(Keyboard.KEY_P)) {
				position.x = position.z = 0;
				position.y = World.radius + 2;
			}
			if(Keyboard.isKeyDown(Keyboard.KEY_R)) {
				rotation.x = rotation.y = rotation.z = 0;
			}
			
		}
		// The matrix must be rebuilt before it is pushed to the registered shaders.
		MathUtil.viewMatrix(this, this.viewMatrix);	
		Shader.forEachShader(this.setViewMatrix);
	}
	
}
