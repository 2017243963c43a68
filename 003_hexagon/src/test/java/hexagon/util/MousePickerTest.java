/*
 * Checks MousePicker's ray against the world cylinder at the window centre and at two opposite
 * corners, with the camera placed two units beyond the radius and rotated 1.2 about x.
 */
package hexagon.util;

import static org.junit.jupiter.api.Assertions.*;

import hexagon.Camera;
import hexagon.Main;
import hexagon.world.World;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Mouse;
import org.lwjgl.util.vector.Vector3f;

class MousePickerTest {

	@Test
	void theCursorRayMeetsTheWorldCylinderInTheMiddleAndAtTheCorners() {
		new Main();
		Camera camera = new Camera(70, 16f / 9f, 0.02f, 1000f);
		camera.position.y = World.radius + 2;
		camera.rotation.x = 1.2f;
		MathUtil.viewMatrix(camera, camera.viewMatrix);
		MousePicker picker = new MousePicker(camera);
		for (int[] p : new int[][] {{427, 240}, {0, 0}, {853, 479}}) {
			Mouse.setCursorPosition(p[0], p[1]);
			picker.update();
			Vector3f hit = picker.getCylinderPosition(World.radius);
			// The hit lies on the cylinder when hypot(y, z), its distance from the x axis, equals
			// the radius. A dot product of 1 with the normalised camera-to-hit vector shows the
			// hit lies along the current ray.
			assertEquals(World.radius, Math.hypot(hit.y, hit.z), 1e-3);
			Vector3f toHit = Vector3f.sub(hit, camera.position, null);
			assertEquals(1, Vector3f.dot(toHit.normalise(null), picker.getCurrentRay()), 1e-5);
		}
	}

}
