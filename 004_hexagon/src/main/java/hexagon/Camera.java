/*
 * Drives a camera over a cylindrical world and keeps every shader's view matrix current. Keyboard
 * input edits the position in cylindrical form (axial, radius, angle) and a user rotation in
 * relativeRotation. update then tilts that rotation by the angle around the cylinder axis so "up"
 * follows the surface. It refreshes the Euclidean position and rebuilds viewMatrix through
 * MathUtil before uploading it to every shader.
 */
package hexagon;

import hexagon.graphics.Shader;
import hexagon.util.MathUtil;
import hexagon.util.Vec3f;
import hexagon.world.World;

import java.util.function.Consumer;

import org.lwjgl.input.Keyboard;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector3f;
import org.lwjgl.util.vector.Vector4f;

public class Camera {
	
	public float fov;
	public float aspect;
	public float near;
	public float far;
	
	public Vec3f position;
	public Vector3f rotation;
	public Vector3f relativeRotation;
	
	public Matrix4f projectionMatrix;
	public Matrix4f viewMatrix;
	
	public Camera(float fov, float aspect, float near, float far) {
		
		this.fov = fov;
		this.aspect = aspect;
		this.near = near;
		this.far = far;
		
		this.position = new Vec3f();
		this.rotation = new Vector3f();
		this.relativeRotation = new Vector3f();
		
		// The view matrix is built here from a zero position and rotation, so it stays at identity
		// until the first update.
		this.projectionMatrix = MathUtil.projectionMatrix(fov, aspect, near, far, null);
		this.viewMatrix = MathUtil.viewMatrix(this, null);
		
	}
	
	/**
	 * Each shader is enabled before the upload so the uniform goes to that program.
	 */
	private Consumer<Shader> setViewMatrix = shader -> {
		shader.enable();
		shader.setUniformMat4("viewMatrix", viewMatrix);
	};
	
	public void update() {
		
		Vector3f cylPos = position.getCyl();
		
		float speed = Keyboard.isKeyDown(Keyboard.KEY_LCONTROL)? 0.01f: 0.5f;
		float rSpeed = 0.05f;
		
		// Speed scales with distance from the axis: at radius World.radius it stays 0.5, and at
		// half that radius it is 0.25.
		speed *= cylPos.y / World.radius;
		
		float dv; // delta value
		if (Keyboard.isKeyDown(Keyboard.KEY_W)) {
			// Dividing by the radius turns the arc length into an angle (0.5 / 10 = 0.05 rad). The
			// same angle is added to the pitch so the view stays level with the curved surface.
			cylPos.z += dv = (float) (Math.cos(relativeRotation.y) * speed) / cylPos.y;
			cylPos.x += (float) (Math.sin(relativeRotation.y) * speed);
			relativeRotation.x += dv;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_S)) {
			cylPos.z -= dv = (float) (Math.cos(relativeRotation.y) * speed) / cylPos.y;
			cylPos.x -= (float) (Math.sin(relativeRotation.y) * speed);
			relativeRotation.x -= dv;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_D)) {
			cylPos.x += (float) (Math.cos(relativeRotation.y) * speed);
			cylPos.z += dv = (float) (Math.sin(relativeRotation.y) * speed) / cylPos.y;
			relativeRotation.x += dv;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_A)) {
			cylPos.x -= (float) (Math.cos(relativeRotation.y) * speed);
			cylPos.z -= dv = (float) (Math.sin(relativeRotation.y) * speed) / cylPos.y;
			relativeRotation.x -= dv;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_SPACE)) {
			cylPos.y += speed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)) {
			cylPos.y -= speed;
		}
		
		if (Keyboard.isKeyDown(Keyboard.KEY_UP)) {
			relativeRotation.x -= (float) Math.cos(relativeRotation.y) * rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_DOWN)) {
			relativeRotation.x += (float) Math.cos(relativeRotation.y) * rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_LEFT)) {
			relativeRotation.y -= rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_RIGHT)) {
			relativeRotation.y += rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_PRIOR)) {
			relativeRotation.z -= rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_NEXT)) {
			relativeRotation.z += rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_DELETE)) {
			if (Keyboard.isKeyDown(Keyboard.KEY_P)) {
				cylPos.x = 0;
				cylPos.z = 0;
				cylPos.y = World.radius + 2;
			}
			if (Keyboard.isKeyDown(Keyboard.KEY_R)) {
				relativeRotation.x = relativeRotation.y = relativeRotation.z = 0;
			}
		}
		
		Matrix4f matrix = new Matrix4f();
		
		// Rotating the user rotation by the angle around the axis (cylPos.z) gives the world-space
		// rotation that viewMatrix reads.
		Matrix4f.rotate(cylPos.z, new Vector3f(1, 0, 0), matrix, matrix);
		
		Vector4f vec4 = new Vector4f(relativeRotation.x, relativeRotation.y, relativeRotation.z, 0);
		
		Matrix4f.transform(matrix, vec4, vec4);
		
		rotation.x = vec4.x;
		rotation.y = vec4.y;
		rotation.z = vec4.z;
		
		// This runs after all cylindrical edits so the Euclidean position read by viewMatrix
		// reflects this frame's movement.
		position.updateEucl();
		MathUtil.viewMatrix(this, viewMatrix);
		Shader.forEachShader(setViewMatrix);
		
	}
	
}
