/*
 * Static helpers that build model, projection and view matrices and place hexagons on a cylinder.
 * Each matrix builder fills the matrix it is given, reset to identity, or allocates one when
 * passed null.
 */
package hexagon.util;

import hexagon.Camera;
import hexagon.model.HexagonModel;
import hexagon.world.World;
import hexagon.world.entity.Hexagon;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;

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
	 * Rotations and scale are multiplied after the translation, so vertices are scaled first, then
	 * rotated about X, Y and Z in reverse order, then translated.
	 */
	public static Matrix4f transformationMatrix(Vector3f pos, Vector3f rotation, float scale, Matrix4f matr) {
		
		if (matr == null) {
			matr = new Matrix4f();
		} else {
			matr.setIdentity();
		}
		
		Matrix4f.translate(pos, matr, matr);
		Matrix4f.rotate(rotation.x, new Vector3f(1, 0, 0), matr, matr);
		Matrix4f.rotate(rotation.y, new Vector3f(0, 1, 0), matr, matr);
		Matrix4f.rotate(rotation.z, new Vector3f(0, 0, 1), matr, matr);
		Matrix4f.scale(new Vector3f(scale, scale, scale), matr, matr);
		
		return matr;
		
	}
	
	
	public static void initHexagon(Hexagon hex, int x, int y, int z) {
		
		Vec3f position = hex.position;
		// The ring position is x + 2z in steps of π/64. For example x=1, z=1 gives 3π/64. The
		// hexagon's X rotation matches that angle so it faces outward.
		float angle = (float) ((x + 2 * z) * Math.PI / 64.0);
		// Each layer y sits at 0.95^y of the radius: y=2 gives 0.9025 × World.radius.
		float height = (float) (World.radius * Math.pow(0.95, y));
		
		hex.rotation.x = angle;
		position.setCyl((HexagonModel.x60 + 1) * x, height, angle);
		
		hex.updateTransfMatrix();
		
	}
	
	public static Matrix4f projectionMatrix(float fov, float aspect, float near, float far, Matrix4f matr) {
		
		if (matr == null) {
			matr = new Matrix4f();
		} else {
			matr.setIdentity();
		}
		
		// Multiplying by aspect and dividing it out again in m00 leaves m00 = cot(fov/2), and m11
		// is that value times the aspect ratio.
		float y_scale = (float) (1 / Math.tan(Math.toRadians(fov / 2)) * aspect);
		float frustLen = far - near;
		
		matr.m00 = y_scale / aspect;
		matr.m11 = y_scale;
		matr.m22 = -(near + far) / frustLen;
		// This puts -z into w for the perspective divide.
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
		
		Vector3f cylRot = camera.rotation;
		Matrix4f.rotate(cylRot.x, new Vector3f(1, 0, 0), matr, matr);
		Matrix4f.rotate(cylRot.y, new Vector3f(0, 1, 0), matr, matr);
		Matrix4f.rotate(cylRot.z, new Vector3f(0, 0, 1), matr, matr);
		// The world is moved by the negated camera position after the rotations, so it is
		// translated before it is rotated into view.
		Matrix4f.translate(camera.position.getEucl().negate(null), matr, matr);
		
		return matr;
		
	}
	
	
}
