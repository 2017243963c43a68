/*
 * Keeps a first-person camera for a world laid out in cylindrical coordinates and turns keyboard
 * state into its position, facing and matrices. The constructor builds the projection and view
 * matrices through MathUtil. Each call to update edits the cylindrical position and the angles in
 * relativeRotation, brings position's Euclidean form up to date, rebuilds viewMatrix in place and
 * hands it to each shader that Shader.forEachShader visits.
 */
package hexagon;

import hexagon.graphics.Shader;
import hexagon.util.MathUtil;
import hexagon.util.Vec3f;
import hexagon.world.World;

import java.util.function.Consumer;

import org.lwjgl.input.Keyboard;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Quaternion;
import org.lwjgl.util.vector.Vector3f;

public class Camera {
	
	/** in degrees */
	public float fov;
	/** width / height */
	public float aspect;
	/** how far can the camera see */
	public float near, far;
	public Vec3f position;
	public Quaternion rotation;
	/** x, y, z rotation in euclidean coords */
	public Vector3f relativeRotation;
	public Matrix4f projectionMatrix, viewMatrix;
	
	// a matrix that's set onto every shader, using setViewMatrix as consumer 
	private Consumer<Shader> setViewMatrix = s -> {
		s.enable();
		s.setUniformMat4("viewMatrix", viewMatrix);
	};
	
	public Camera(float fov, float aspect, float near, float far) {
		this.fov = fov;
		this.aspect = aspect;
		this.near = near;
		this.far = far;
		position = new Vec3f();
		rotation = new Quaternion();
		relativeRotation = new Vector3f();
		projectionMatrix = MathUtil.projectionMatrix(fov, aspect, near, far, null);
		viewMatrix = MathUtil.viewMatrix(this, null);
	}
	
	public void update() {
		Vector3f cylPos = position.getCyl();
		float speed = Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) ? 0.01f : 0.5f;
		float rSpeed = 0.05f;
		// Speed scales with distance from the axis: at radius World.radius a step is 0.5, at half
		// that radius 0.25, so the angle gained per step stays the same.
		speed *= cylPos.y / World.radius;
		// movement
		float dv; // helper variable
		if (Keyboard.isKeyDown(Keyboard.KEY_W)) {
			// Arc length divided by radius turns the step into an angle change; the same dv is
			// added to relativeRotation.x, which viewMatrix applies as the rotation about x.
			cylPos.z += (dv = (float) (Math.cos(relativeRotation.y) * speed) / cylPos.y);
			cylPos.x += (float) (Math.sin(relativeRotation.y) * speed);
			relativeRotation.x += dv;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_S)) {
			cylPos.z -= (dv = (float) (Math.cos(relativeRotation.y) * speed) / cylPos.y);
			cylPos.x -= (float) (Math.sin(relativeRotation.y) * speed);
			relativeRotation.x -= dv;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_D)) {
			cylPos.x += (float) (Math.cos(relativeRotation.y) * speed);
			cylPos.z += (dv = (float) (Math.sin(relativeRotation.y) * speed) / cylPos.y);
			relativeRotation.x += dv;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_A)) {
			cylPos.x -= (float) (Math.cos(relativeRotation.y) * speed);
			cylPos.z -= (dv = (float) (Math.sin(relativeRotation.y) * speed) / cylPos.y);
			relativeRotation.x -= dv;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_SPACE)) {
			cylPos.y += speed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)) {
			cylPos.y -= speed;
		}
		// turning
		if (Keyboard.isKeyDown(Keyboard.KEY_UP)) {
			relativeRotation.x -= rSpeed;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_DOWN)) {
			relativeRotation.x += rSpeed;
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
		// reset
		if (Keyboard.isKeyDown(Keyboard.KEY_DELETE)) {
			if (Keyboard.isKeyDown(Keyboard.KEY_P)) {
				cylPos.x = 0;
				cylPos.z = 0;
				// Puts the camera at axis position 0 and angle 0, two units outside World.radius.
				cylPos.y = World.radius + 2;
			}
			if (Keyboard.isKeyDown(Keyboard.KEY_R)) {
				relativeRotation.x = relativeRotation.y = relativeRotation.z = 0;
			}
		}
		// adjust rotation
		rotation.x = relativeRotation.x + cylPos.z;
		rotation.y = relativeRotation.y + 0;
		rotation.z = relativeRotation.z + 0;
		// Runs after every edit to cylPos and before the view matrix is rebuilt, since
		// MathUtil.viewMatrix reads position.getEucl().
		position.updateEucl();
		MathUtil.viewMatrix(this, viewMatrix);
		Shader.forEachShader(setViewMatrix);
	}
}
