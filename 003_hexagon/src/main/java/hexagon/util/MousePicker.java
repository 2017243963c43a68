/*
 * Turns the cursor into a normalised world-space ray from the camera and intersects it with the
 * cylinder the world is built on. update must run each frame before getCurrentRay or
 * getCylinderPosition, since the ray is null until then. Both stored matrices are inverted again
 * on every update.
 */
package hexagon.util;

import hexagon.Camera;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector3f;
import org.lwjgl.util.vector.Vector4f;

public class MousePicker {

   private Vector3f currentRay;
   private Matrix4f projectionMatrix;
   private Matrix4f viewMatrix;

   private Camera camera;

   public MousePicker(Camera camera) {
	  this.camera = camera;
      this.projectionMatrix = camera.projectionMatrix;
      this.viewMatrix = camera.viewMatrix;
   }

   public Vector3f getCurrentRay() {
      return currentRay;
   }

   // call in update loop
   public void update() {
      currentRay = calculateMouseRay();
   }

   /**
    * Pixel 0 maps to −1 and the full width or height to +1; LWJGL counts mouse y from the bottom,
    * so no flip is needed.
    */
   private Vector3f calculateMouseRay() {
      // normalised device coordinates
      Vector4f clipCoords = new Vector4f(2f * Mouse.getX() / Display.getWidth() - 1f,
    		  2f * Mouse.getY() / Display.getHeight() - 1f, -1f, 1f);
      return toWorldCoords(toEyeCoords(clipCoords));
   }

   private Vector3f toWorldCoords(Vector4f eyeCoords) {
	  Matrix4f invView = Matrix4f.invert(viewMatrix, null);
	  Vector4f rayWorld = Matrix4f.transform(invView, eyeCoords, null);
      Vector3f mouseRay = new Vector3f(rayWorld.x, rayWorld.y, rayWorld.z);
      mouseRay.normalise();
      return mouseRay;
   }

   private Vector4f toEyeCoords(Vector4f clipCoords) {
	   Matrix4f invProj = Matrix4f.invert(projectionMatrix, null);
	   Vector4f eyeCoords = Matrix4f.transform(invProj, clipCoords, null);
       // z = −1 points the ray forward and w = 0 keeps the inverse view's translation out, leaving
       // a pure direction.
       return new Vector4f(eyeCoords.x, eyeCoords.y, -1f, 0f);
   }

   // Intersects the mouse ray with the cylinder around the x axis; null if it misses
   public Vector3f getCylinderPosition(float radius) {
	   float dy = currentRay.y, dz = currentRay.z;
	   if (dz == 0 && dy == 0) return null;
	   float
			   dx = currentRay.x,
			   yy = camera.position.y, zz = camera.position.z;

	   // Solves |(camera + t·ray) in y,z|² = radius², with b half the linear term; camera
	   // (0,0,10), ray (0,0,−1) and radius 4 give t1 = 6, t2 = 14 and the hit (0,0,4).
	   float a = dy * dy + dz * dz;
	   float b = dy * yy + dz * zz;
	   float c = yy*yy + zz*zz - radius*radius;
	   float underSqrt = b * b - a * c;
	   if (underSqrt < 0) return null;

	   float t;

	   if (underSqrt == 0) t = -b / a;
	   else {
		   float sqrt = (float) Math.sqrt(underSqrt);
		   float t1 = (-b - sqrt) / a;
		   float t2 = (-b + sqrt) / a;

		   // The nearer positive root wins: from outside that is the front surface, and from
		   // inside (c < 0) only t2 is positive.
		   if (t1 > 0) t = t1;
		   else if (t2 > 0) t = t2;
		   else return null;
	   }

	   return new Vector3f(
			   camera.position.x + dx*t, camera.position.y + dy*t, camera.position.z + dz*t);
   }

}
