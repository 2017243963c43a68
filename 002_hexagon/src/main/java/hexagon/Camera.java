/*
 * Keeps a free-flying camera's position, rotation and matrices, with both matrices first built
 * through MathUtil in the constructor. Each update call reads the held keys to move relative to
 * the current yaw and to change the three rotation angles. It then rebuilds the view matrix in
 * place and pushes it to every shader through the shared setViewMatrix consumer.
 */
package hexagon;

import hexagon.graphics.Shader;
import hexagon.util.MathUtil;
import hexagon.world.World;

import java.util.function.Consumer;

import org.lwjgl.input.Keyboard;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector3f;

public class Camera {

	public float fov;
	public float aspect;
	public float near;
	public float far;
	public Vector3f position;
	public Vector3f rotation;
	public Matrix4f projectionMatrix;
	public Matrix4f viewMatrix;

	/**
	 * Reads the viewMatrix field when it runs, so each call uploads the matrix as last rebuilt by
	 * update.
	 */
	private Consumer<Shader> setViewMatrix = s -> {
		s.enable();
		s.setUniformMat4("viewMatrix", viewMatrix);
	};

	public Camera(float fov, float aspect, float near, float far) {
		this.fov = fov;
		this.aspect = aspect;
		this.near = near;
		this.far = far;
		position = new Vector3f(0, 0, 0);
		rotation = new Vector3f(0, 0, 0);
		// A null destination makes MathUtil allocate a new matrix; nothing in this class rebuilds
		// the projection afterwards.
		projectionMatrix = MathUtil.projectionMatrix(fov, aspect, near, far, null);
		viewMatrix = MathUtil.viewMatrix(this, null);
	}

	public void update() {
		float speed = Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) ? 0.01f : 0.5f;
		float rSpeed = 0.05f;

		// Movement scales with distance from the origin: at World.radius the base speed 0.5 is
		// unchanged, at twice the radius it becomes 1.0, and at the origin it drops to zero.
		speed *= position.length() / World.radius;
		if (Keyboard.isKeyDown(Keyboard.KEY_W)) {
			// Forward follows yaw: with rotation.y at 0, cos is 1, so W lowers z by speed; at yaw
			// π/2 it raises x instead.
			position.z -= (float) (Math.cos(rotation.y) * speed);
			position.x += (float) (Math.sin(rotation.y) * speed);
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_S)) {
			position.z += (float) (Math.cos(rotation.y) * speed);
			position.x -= (float) (Math.sin(rotation.y) * speed);
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_D)) {
			// Strafing uses the direction perpendicular to forward, so at yaw 0 D raises x only.
			position.x += (float) (Math.cos(rotation.y) * speed);
			position.z += (float) (Math.sin(rotation.y) * speed);
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_A)) {
			position.x -= (float) (Math.cos(rotation.y) * speed);
			position.z -= (float) (Math.sin(rotation.y) * speed);
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_SPACE)) {
			position.y += speed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)) {
			position.y -= speed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_UP)) {
			rotation.x -= rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_DOWN)) {
			rotation.x += rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_LEFT)) {
			rotation.y -= rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_RIGHT)) {
			rotation.y += rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_PRIOR)) {
			rotation.z -= rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_NEXT)) {
			rotation.z += rSpeed;
		}
		// Delete must be held with P or R for a reset; P places the camera on the y axis two units
		// beyond World.radius.
		if (Keyboard.isKeyDown(Keyboard.KEY_DELETE)) {
			if (Keyboard.isKeyDown(Keyboard.KEY_P)) {
				position.x = position.z = 0;
				position.y = World.radius + 2;
			}
			if (Keyboard.isKeyDown(Keyboard.KEY_R)) {
				rotation.x = rotation.y = rotation.z = 0;
			}
		}

		// Rebuilt after all key handling so the uploaded matrix reflects this frame's movement and
		// turns.
		MathUtil.viewMatrix(this, viewMatrix);
		Shader.forEachShader(setViewMatrix);
	}

}
