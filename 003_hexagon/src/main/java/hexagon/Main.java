/*
 * Sets up an LWJGL window and keyboard, then builds the game in a fixed order: the loader, the
 * Hexagon and Shader statics, a camera placed above the world, the renderer, the mouse picker and
 * the world. Each frame, loop first advances state (camera input, picking, world tick), then
 * clears the screen, draws the world and draws the GUI overlay on top. It repeats until the window
 * is asked to close, and destroy then releases loader resources and the LWJGL devices.
 */
package hexagon;

import hexagon.graphics.Renderer;
import hexagon.graphics.Shader;
import hexagon.gui.GuiTexture;
import hexagon.model.Loader;
import hexagon.util.MousePicker;
import hexagon.world.World;
import hexagon.world.entity.Hexagon;

import java.io.File;
import java.util.ArrayList;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;
import org.newdawn.slick.util.Log;

public class Main {

	public static final int width = 854, height = 480;		
	
	public static MousePicker mousePicker;

	/**
	 * The world containing entities.
	 */
	private World world;

	/**
	 * The camera for the OpenGL context.
	 */
	private Camera camera;

	private Loader loader;

	private Renderer renderer;

	public Main() {
		// initGL must run first, because Shader.init and the loader calls in initGame make GL
		// calls that need the context created there.
		initGL();
		initGame();
	}

	private void initGame() {		

		this.loader = Loader.theLoader;

		Hexagon.init();
		
		// The method is empty; calling it forces Shader's static fields, and so both shader
		// programs, to be built now, after the context exists.
		Shader.init();
		
		this.camera = new Camera(70, 16f / 9f, 0.02f, 1000f);
		// This is the same start height that Camera.update restores on Delete+P.
		this.camera.position.y = World.radius + 2;

		this.renderer = new Renderer(this.camera);
		
		mousePicker = new MousePicker(this.camera);
		
		this.world = new World();

	}

	private void tick() {
		this.camera.update();
		mousePicker.update();
		this.world.tick();
	}

	private void loop() {
		// The projection never changes, so it is uploaded once, to Shader.hexagon only.
		this.renderer.loadMatricesToShader(Shader.hexagon);
		
		ArrayList<GuiTexture> guis = new ArrayList<GuiTexture>();
		guis.add(new GuiTexture(this.loader.loadTexture("test"), new Vector2f(0.5f, 0.5f), new Vector2f(0.25f, 0.25f)));
		while(!Display.isCloseRequested()) {

			// The time is taken before the tick and read before sync, so the title shows work time
			// without the frame-cap wait.
			long startTime = System.currentTimeMillis();
			this.tick();
			//Renderable
			this.renderer.prepare();
			this.world.render(this.renderer, camera);
			this.renderer.render(guis);
			
			Display.setTitle("ms/update: " + (System.currentTimeMillis() - startTime));
			
			Display.sync(60);
			Display.update();

		}
	}

	/**
	 * A failed display creation is printed, and the program ends with status 1.
	 */
	private void initGL() {
		try {
			Display.setDisplayMode(new DisplayMode(width, height));
			Display.create();
			Display.setVSyncEnabled(true);
			Keyboard.create();
		} catch (Exception e) {
			e.printStackTrace();
			destroy();
			System.exit(1);
		}

		GL11.glClearColor(0, 0, 0, 1);
		GL11.glEnable(GL11.GL_DEPTH_TEST);

	}

	public static void destroy() {
		Loader.theLoader.cleanUp();
		Display.destroy();
		Keyboard.destroy();
		Mouse.destroy();
	}

	public static void main(String[] args) {
		System.setProperty("org.lwjgl.librarypath", new File("lib/natives").getAbsolutePath());
		Log.setVerbose(false);
		new Main().loop();
		destroy();
	}

}
