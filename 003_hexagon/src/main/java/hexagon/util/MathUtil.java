/*
 * Builds LWJGL matrices (2D and 3D model transforms, a perspective projection and a camera view),
 * places hexagons on a cylinder around the x axis, and converts between that cylinder's (x, angle,
 * radius) coordinates and Cartesian ones. Every matrix builder resets the matrix it is given to
 * identity, or allocates one when it is null, then composes onto it and returns it, so callers can
 * reuse one matrix every frame.
 */
package hexagon.util;

import hexagon.Camera;
import hexagon.world.World;
import hexagon.world.entity.Hexagon;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;
import org.lwjgl.util.vector.Vector4f;

public class MathUtil
{
 
    private MathUtil() {
        
    }
	
	public static Matrix4f transformationMatrix(Vector2f pos, Vector2f scale, Matrix4f matr) {
		if (matr == null) matr = new Matrix4f();
		else matr.setIdentity();
		
		Matrix4f.translate(pos, matr, matr);
		Matrix4f.scale(new Vector3f(scale.x, scale.y, 1), matr, matr);
		
		return matr;
	}
	
	public static Matrix4f transformationMatrix(Vector3f pos, Vector3f rotation, float scale, Matrix4f matr) {
		if (matr == null) matr = new Matrix4f();
		else matr.setIdentity();

		Matrix4f.translate(pos, matr, matr);
		Matrix4f.rotate(rotation.x, new Vector3f(1, 0, 0), matr, matr);
		Matrix4f.rotate(rotation.y, new Vector3f(0, 1, 0), matr, matr);
		Matrix4f.rotate(rotation.z, new Vector3f(0, 0, 1), matr, matr);
		Matrix4f.scale(new Vector3f(scale, scale, scale), matr, matr);
		
		return matr;
	}
	
	public static void initHexagon(Hexagon hex, int x, int z) {
		Matrix4f matr = new Matrix4f();
		
		// xx is the distance along the cylinder axis and zz the unrolled distance around it, each
		// mixing both grid coordinates.
		float xx = ((Hexagon.points[0].x - Hexagon.points[4].x) * x + (Hexagon.points[1].x + Hexagon.points[2].x) * z) * Hexagon.hexSize;
		float zz = ((Hexagon.points[2].y - Hexagon.points[4].y) * z + (Hexagon.points[1].y - Hexagon.points[3].y) * x) * Hexagon.hexSize;
		
		// Since World.radius is 64·(points[1].y − points[4].y)/(4π), this angle equals zz /
		// World.radius, arc length turned into radians, so the rotated vector (xx, radius, 0)
		// lands on the cylinder surface.
		hex.rotation.x = (float) (zz / (Hexagon.points[1].y - Hexagon.points[4].y) * 4 * Math.PI / 64);
		Matrix4f.rotate(hex.rotation.x, new Vector3f(1, 0, 0), matr, matr);

		Vector4f vec = Matrix4f.transform(matr, new Vector4f(xx, World.radius, 0, 0), null);
		hex.position.x = vec.x; hex.position.y = vec.y; hex.position.z = vec.z;
		hex.updateTransfMatrix();
	}
	
	public static Matrix4f projectionMatrix(float fov, float aspect, float near, float far, Matrix4f matr) {
		if (matr == null) matr = new Matrix4f();
		else matr.setIdentity();
		
		// m00 becomes cot(fov/2) and m11 that times aspect, so fov is the horizontal angle: fov 90
		// and aspect 16/9 give m00 = 1 and m11 ≈ 1.78.
		float y_scale = (float) ((1f / Math.tan(Math.toRadians(fov / 2f))) * aspect);
		float frustLen = far - near;
		
		matr.m00 = y_scale / aspect;
		matr.m11 = y_scale;
        matr.m22 = -(near + far) / frustLen;
        matr.m23 = -1;
        matr.m32 = -2 * near * far / frustLen;
        matr.m33 = 0;
		
		return matr;
	}
	
	public static Matrix4f viewMatrix(Camera camera, Matrix4f matr) {
		if (matr == null) matr = new Matrix4f();
		else matr.setIdentity();
				
		Matrix4f.rotate(camera.rotation.x,	new Vector3f(1, 0, 0), matr, matr);
		Matrix4f.rotate(camera.rotation.y,	new Vector3f(0, 1, 0), matr, matr);
		Matrix4f.rotate(camera.rotation.z,	new Vector3f(0, 0, 1), matr, matr);
		// Translation is composed after the rotations, so points are shifted by −position before
		// they are rotated; negate(null) leaves the camera's own position untouched.
		Matrix4f.translate(camera.position.negate(null), matr, matr);

		return matr;
	}
	
	/**
	 * src holds (x, angle, distance from axis), with angle 0 along +z, so (0, π/2, 2) maps to (0,
	 * 2, 0); dest must not be src, because dest.y is written before src.y is read again.
	 */
	public static void cylToEuclCoords(Vector3f src, Vector3f dest) {
		dest.x = src.x;
		dest.y = (float) (src.z * Math.sin(src.y));
		dest.z = (float) (src.z * Math.cos(src.y));
	}
	
	public static void euclToCylCoords(Vector3f src, Vector3f dest) {
		dest.x = src.x;
		dest.y = (float) Math.atan2(src.y, src.z);
		dest.z = (float) Math.hypot(src.y, src.z);
	}

}
