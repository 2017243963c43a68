/*
 * Static helpers that build LWJGL matrices and convert between cylinder and Euclidean coordinates.
 * Each matrix builder takes an optional destination: null allocates a new matrix, otherwise it is
 * reset to identity and overwritten, which lets Camera reuse one matrix every frame. initHexagon
 * places a hexagon on the world cylinder and refreshes its transform.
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

	private MathUtil() {
	}

	public static Matrix4f transformationMatrix(Vector2f pos, Vector2f scale, Matrix4f matr) {
		if (matr == null) {
			matr = new Matrix4f();
		} else {
			matr.setIdentity();
		}
		// The result is T·S, so vertices are scaled first, then moved; z keeps scale 1.
		Matrix4f.translate(pos, matr, matr);
		Matrix4f.scale(new Vector3f(scale.x, scale.y, 1), matr, matr);
		return matr;
	}

	public static Matrix4f transformationMatrix(Vector3f pos, Vector3f rotation, float scale, Matrix4f matr) {
		if (matr == null) {
			matr = new Matrix4f();
		} else {
			matr.setIdentity();
		}
		// The result is T·Rx·Ry·Rz·S: vertices are scaled, turned about z, then y, then x, and
		// finally translated.
		Matrix4f.translate(pos, matr, matr);
		Matrix4f.rotate(rotation.x, new Vector3f(1, 0, 0), matr, matr);
		Matrix4f.rotate(rotation.y, new Vector3f(0, 1, 0), matr, matr);
		Matrix4f.rotate(rotation.z, new Vector3f(0, 0, 1), matr, matr);
		Matrix4f.scale(new Vector3f(scale, scale, scale), matr, matr);
		return matr;
	}

	public static void initHexagon(Hexagon hex, int x, int z) {
		Matrix4f matr = new Matrix4f();
		// Each step in x adds π/64 and each step in z adds 2π/64 to the angle, so x = 0 and z = 32
		// gives π. The point is then rotated about the x axis, which keeps its x and puts y and z
		// on a circle of World.radius; w = 0 is harmless because the matrix holds no translation.
		hex.rotation.x = (float) ((x + 2 * z) * Math.PI / 64);
		Matrix4f.rotate(hex.rotation.x, new Vector3f(1, 0, 0), matr, matr);
		Vector4f vec = Matrix4f.transform(matr,
				new Vector4f((HexagonModel.x60 + 1) * x * 0.5f, World.radius, 0, 0), null);
		hex.position.x = vec.x;
		hex.position.y = vec.y;
		hex.position.z = vec.z;

		hex.updateTransfMatrix();
	}

	public static Matrix4f projectionMatrix(float fov, float aspect, float near, float far, Matrix4f matr) {
		if (matr == null) {
			matr = new Matrix4f();
		} else {
			matr.setIdentity();
		}
		// m00 ends up as cot(fov/2) and m11 as that times aspect, so fov spans the horizontal
		// axis: fov 90 gives m00 = 1 and m11 = aspect.
		float y_scale = (float) ((1f / Math.tan(Math.toRadians((fov / 2f))) * aspect));
		float frustLen = far - near;

		matr.m00 = y_scale / aspect;
		matr.m11 = y_scale;
		// With m23 = -1, w becomes -z, and depth maps view-space -near to -1 and -far to +1, as in
		// OpenGL's perspective matrix.
		matr.m22 = -(near + far) / frustLen;
		matr.m23 = -1;
		matr.m32 = -2 * near * far / frustLen;
		matr.m33 = 0;
		return matr;
	}

	public static Matrix4f viewMatrix(Camera camera, Matrix4f matr) {
		if (matr == null) {
			matr = new Matrix4f();
		} else {
			matr.setIdentity();
		}
		// V = R·T(-position) undoes the camera's own placement; negate(null) returns a new vector,
		// leaving camera.position unchanged.
		Matrix4f.rotate(camera.rotation.x, new Vector3f(1, 0, 0), matr, matr);
		Matrix4f.rotate(camera.rotation.y, new Vector3f(0, 1, 0), matr, matr);
		Matrix4f.rotate(camera.rotation.z, new Vector3f(0, 0, 1), matr, matr);
		Matrix4f.translate(camera.position.negate(null), matr, matr);
		return matr;
	}
	
	/**
	 * Cylinder coordinates are x along the axis, y an angle measured from +z, and z the radius;
	 * (5, π/2, 2) gives about (5, 2, 0).
	 */
	public static void cylToEuclCoords(Vector3f src, Vector3f dest) {
		dest.x = src.x;
		dest.y = (float) (src.z * Math.sin(src.y));
		dest.z = (float) (src.z * Math.cos(src.y));
	}
	
	public static void euclToCylCoords(Vector3f src, Vector3f dest) {
		dest.x = src.x;
		// atan2 returns angles in -π..π, the inverse of cylToEuclCoords.
		dest.y = (float) Math.atan2(src.y, src.z);
		dest.z = (float) Math.hypot(src.y, src.z);
	}

}
