/*
 * Checks MathUtil's conversions between cylindrical and Euclidean coordinates with known values
 * and a round trip.
 */
package hexagon.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector3f;

class MathUtilTest {

	@Test
	void cylindricalAndEuclideanCoordinatesConvertBothWays() {
		Vector3f eucl = new Vector3f(), cyl = new Vector3f();
		// The input is read as (x, angle, radius): x passes through unchanged, and radius 2 at π/2
		// gives y = 2 and z = 0.
		MathUtil.cylToEuclCoords(new Vector3f(3, (float) Math.PI / 2, 2), eucl);
		assertEquals(3, eucl.x);
		assertEquals(2, eucl.y, 1e-6);
		assertEquals(0, eucl.z, 1e-6);

		// y = -1 and z = -√3 give radius √(1 + 3) = 2 and angle atan2(-1, -√3) = -5π/6. Converting
		// back must restore y and z.
		MathUtil.euclToCylCoords(new Vector3f(-1, -1, (float) -Math.sqrt(3)), cyl);
		assertEquals(-1, cyl.x);
		assertEquals(-5 * Math.PI / 6, cyl.y, 1e-6);
		assertEquals(2, cyl.z, 1e-6);
		MathUtil.cylToEuclCoords(cyl, eucl);
		assertEquals(-1, eucl.y, 1e-6);
		assertEquals(-Math.sqrt(3), eucl.z, 1e-6);
	}

}
