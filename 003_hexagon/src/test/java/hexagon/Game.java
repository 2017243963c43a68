package hexagon;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import com.sun.jna.NativeLong;
import com.sun.jna.platform.unix.X11;

/**
 * Test helper: runs hexagon.Main in its own process, as a player starts it, on the X display, and
 * drives it with xdotool as a player would with keys and mouse.
 */
class Game implements AutoCloseable {

	final Process process;
	final File stderr;
	String window;

	/**
	 * Starts the game in dir, which must hold lib/natives and res.
	 */
	Game(File dir) throws Exception {
		stderr = File.createTempFile("game", ".err");
		process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "hexagon.Main")
				.directory(dir).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(stderr).start();
	}

	Game() throws Exception {
		this(new File("."));
	}

	/**
	 * Waits for the first frame's title, then puts the pointer on the window, which gives it the keys.
	 */
	Game started() throws Exception {
		window = xdo("search", "--sync", "--name", "^ms/update: ").trim();
		mouse(427, 240);
		return this;
	}

	String xdo(String... args) throws Exception {
		String[] command = new String[args.length + 3];
		command[0] = "timeout";
		command[1] = "60";
		command[2] = "xdotool";
		System.arraycopy(args, 0, command, 3, args.length);
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	void mouse(int x, int y) throws Exception {
		xdo("mousemove", "--window", window, "" + x, "" + y);
	}

	/**
	 * Holds the keys down together for ms milliseconds.
	 */
	void hold(long ms, String... keys) throws Exception {
		for (String key : keys) xdo("keydown", key);
		Thread.sleep(ms);
		for (String key : keys) xdo("keyup", key);
	}

	/**
	 * The window's picture once two frames in a row show the same.
	 */
	BufferedImage screen() throws Exception {
		BufferedImage last = null;
		for (int i = 0; i < 20; i++) {
			Thread.sleep(300);
			Process p = new ProcessBuilder("import", "-window", window, "png:-").start();
			BufferedImage shot = ImageIO.read(p.getInputStream());
			p.waitFor();
			if (same(shot, last)) return shot;
			last = shot;
		}
		throw new AssertionError("the picture never settled");
	}

	/**
	 * Tilts the view down in small steps until the point (x, y) of the window shows the world.
	 */
	BufferedImage lookDown(int x, int y) throws Exception {
		for (int i = 0; i < 40; i++) {
			BufferedImage shot = screen();
			if ((shot.getRGB(x, y) & 0xFFFFFF) != 0) return shot;
			hold(100, "Down");
		}
		throw new AssertionError("the world never came into view");
	}

	static boolean same(BufferedImage a, BufferedImage b) {
		if (a == null || b == null) return false;
		for (int x = 0; x < a.getWidth(); x++)
			for (int y = 0; y < a.getHeight(); y++)
				if (a.getRGB(x, y) != b.getRGB(x, y)) return false;
		return true;
	}

	String errors() throws Exception {
		return Files.readString(stderr.toPath());
	}

	/**
	 * Sends WM_DELETE_WINDOW, as a window manager's close button does, and returns the exit status.
	 */
	int closeWindow() throws Exception {
		X11 x11 = X11.INSTANCE;
		X11.Display display = x11.XOpenDisplay(null);
		X11.XEvent event = new X11.XEvent();
		event.setType(X11.XClientMessageEvent.class);
		event.xclient.type = X11.ClientMessage;
		event.xclient.window = new X11.Window(Long.parseLong(window));
		event.xclient.message_type = x11.XInternAtom(display, "WM_PROTOCOLS", false);
		event.xclient.format = 32;
		event.xclient.data.setType(NativeLong[].class);
		event.xclient.data.l[0] = new NativeLong(x11.XInternAtom(display, "WM_DELETE_WINDOW", false).longValue());
		x11.XSendEvent(display, event.xclient.window, 0, new NativeLong(0), event);
		x11.XCloseDisplay(display);
		return exitStatus();
	}

	int exitStatus() throws Exception {
		if (!process.waitFor(60, TimeUnit.SECONDS)) throw new AssertionError("the game did not end");
		return process.exitValue();
	}

	@Override
	public void close() throws Exception {
		process.destroyForcibly().waitFor();
	}

}
