/*
 * Checks that a fragment shader that fails to compile is reported on standard error with its log,
 * and that the Shader constructor returns instead of throwing. System.err is replaced by a buffer
 * only while the Shader is built, and the finally block restores it even if construction throws.
 */
package hexagon.graphics;

import static org.junit.jupiter.api.Assertions.*;

import hexagon.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ShaderTest {

	@Test
	void aShaderThatDoesNotCompileIsReportedAndTheProgramGoesOn() throws Exception {
		new Main();
		Path broken = Files.createTempFile("broken", ".frag");
		Files.writeString(broken, "#version 150\nvoid main(void) { undeclared = 1.0; }\n");
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			new Shader("res/shaders/hexagon.vert", broken.toString(), new String[] {"positions", "texCoords"});
		} finally {
			System.setErr(stderr);
		}
		assertTrue(err.toString().startsWith("Fragmentshader failed to compile.\nError log:\n"));
		assertTrue(err.toString().contains("undeclared"));
	}

}
