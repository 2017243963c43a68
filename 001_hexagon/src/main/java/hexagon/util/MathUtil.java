/*
 * Static helpers that build the 4x4 matrices for 2D and 3D model placement, perspective projection
 * and the camera view, and that place a hexagon on the cylindrical world. Each matrix builder
 * takes an optional target: null allocates a new Matrix4f, otherwise the given one is reset to
 * identity and filled, which lets Camera rebuild its view matrix on each update without
 * allocating.
 */
package hexagon.util;

import hexagon.Camera;
import hexagon.model.HexagonModel;
import hexagon.world.World;
import hexagon.world.entity.Hexagon;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;
import org.lwjgl.util.vector.Vector4f;

public class MathUtil {
	
	private MathUtil() {}
	
	
	public static Matrix4f transformationMatrix(Vector2f pos, Vector2f scale, Matrix4f matr) {
		if (matr == null) {
			matr = new Matrix4f();
		} else {
			matr.setIdentity();
		}
		Matrix4f.translate(pos, matr, matr);
		Matrix4f.scale(new Vector3f(scale.x, scale.y, 1), matr, matr);
		return matr;
	}
	
	/**
	 * Only rotation.x is used: the model is tilted about x by pi/2 minus that angle, so an angle
	 * of pi/2 gives no tilt.
	 */
	public static Matrix4f transformationMatrix(Vector3f pos, Vector3f rotation, float scale, Matrix4f matr) {
		if (matr == null) {
			matr = new Matrix4f();
		} else {
			matr.setIdentity();
		}
		Matrix4f.translate(pos, matr, matr);
		rotation.length();
		Matrix4f.rotate((float) Math.PI / 2 - rotation.x, new Vector3f(1, 0, 0), matr, matr); // rotation around x axis
		Matrix4f.scale(new Vector3f(scale, scale, scale), matr, matr);
		return matr;
	}
	
	public static void initHexagon(Hexagon hex, int x, int y, int z) {
		// One full turn is 128 steps of x + 2z, e.g. x + 2z = 32 gives pi/2. Each layer y shrinks
		// the radius by 5 percent: y = 2 gives 0.9025 times World.radius.
		hex.rotation.x = (float) ((x + 2 * z) * Math.PI / 64);
		hex.position.setCyl((HexagonModel.x60 + 1) * x, (float) (World.radius * Math.pow(0.95, y)), hex.rotation.x);
		hex.updateTransfMatrix();
	}
	
	public static Matrix4f projectionMatrix(float fov, float aspect, float near, float far, Matrix4f matr) {
		if (matr == null) {
			matr = new Matrix4f();
		} else {
			matr.setIdentity(); // clear preexisting matrix
		}
		// x_scale works out to cot(fov/2), so fov spans the width; with fov 90 and aspect 1.5,
		// x_scale is 1 and y_scale is 1.5.
		float y_scale = (float) (1 / Math.tan(Math.PI / 180 * fov / 2) * aspect);
		float x_scale = y_scale / aspect;
		float frustum_length = far - near;
		matr.m00 = x_scale;
		matr.m11 = y_scale;
		// With near 0.1 and far 100, m22 is about -1.002 and m32 about -0.2; m23 = -1 copies -z
		// into w for the perspective divide.
		matr.m22 = -((far + near) / frustum_length);
		matr.m23 = -1;
		matr.m32 = -((2 * near * far) / frustum_length);
		matr.m33 = 0;
		return matr;
	}
	
	public static Matrix4f viewMatrix(Camera camera, Matrix4f matr) {
		if (matr == null) {
			matr = new Matrix4f();
		} else {
			matr.setIdentity();
		}
		Vector3f rotVec = camera.relativeRotation;
		// first axis rotations then translation
		Matrix4f.rotate(rotVec.z, new Vector3f(0, 0, 1), matr, matr);
		Matrix4f.rotate(rotVec.x, new Vector3f(1, 0, 0), matr, matr);
		Matrix4f.rotate(rotVec.y, new Vector3f(0, 1, 0), matr, matr);
		// rotating around cylindrical y axis
		Matrix4f.translate(camera.position.getEucl(), matr, matr);
		// The axis is unit x passed through the matrix so far; w is 0, so the translation leaves it out.
		Vector4f vec4f = new Vector4f(1, 0, 0, 0);
		Matrix4f.transform(matr, vec4f, vec4f);
		// Turns about that axis by the camera's cylindrical angle minus pi/2, so a camera at angle
		// pi/2 gets no extra turn; the translations on either side make the turn pivot on the
		// camera's Euclidean point.
		Matrix4f.rotate(camera.position.getCyl().z - (float)Math.PI / 2, new Vector3f(vec4f.x, vec4f.y, vec4f.z), matr, matr);
		// negate(null) writes into a new vector, leaving the stored position unchanged.
		Matrix4f.translate(camera.position.getEucl().negate(null), matr, matr);
		return matr;
	}
}
