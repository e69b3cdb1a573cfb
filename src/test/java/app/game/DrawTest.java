package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.opengl.GLSurfaceView;
import stubs.gl.StandInGlRunner;

/**
 * Frames drawn during a round: on the Canvas path into a surface with real pixels, on the GL path
 * through the GL thread, EGL and the GL renderer onto the stand-in device.
 */
@RunWith(StandInGlRunner.class)
public class DrawTest {
	@After
	public void end() {
		// Holds the render threads and stops the server that menu started.
		GameplayTest.finish();
	}

	@Test
	public void aCanvasFrameShowsTheMapBackgroundAndThePlanes() throws Exception {
		AirControlActivity activity = GameplayTest.menu(false);
		GameEngine engine = GameplayTest.start(activity, true);
		int w = engine.world.screenWidth;
		int h = engine.world.screenHeight;
		PixelSurface surface = new PixelSurface(engine, w, h);
		assertTrue(GameplayTest.play(engine, () -> !surface.inside().isEmpty()));
		// The fade-in goes by real time: once it is over, one more frame ends it.
		TestHost.run(1000);
		GameplayTest.step(engine, 1, null);
		assertTrue(engine.fader.isDone());
		// One frame as the render thread draws it: the frame's clock, then the surface.
		SurfaceRenderer renderer = ReflectionHelpers.getField(activity.getGame().surface, "renderer");
		// The frame is drawn on a thread of its own. If it hangs past 10 s, nothing is posted and
		// planes stays null, which fails the next assertion.
		Thread frame = new Thread(() -> {
			renderer.clock.runFrame();
			renderer.drawTo(surface);
		});
		frame.start();
		frame.join(10000);
		assertTrue(surface.planes != null && !surface.planes.isEmpty());

		Bitmap background = engine.map.getBackground().bitmap;
		int same = 0;
		// Samples one pixel in every 10 by 10 block. On an 800 by 480 screen that is 80 × 48 =
		// 3840 samples, and more than 1920 must match the background.
		for (int x = 5; x < w; x += 10) {
			for (int y = 5; y < h; y += 10) {
				same += surface.frame.getPixel(x, y) == background.getPixel(x, y) ? 1 : 0;
			}
		}
		assertTrue("map background drawn: " + same, same > (w / 10) * (h / 10) / 2);
		for (Vec2 plane : surface.planes) {
			// Pixels are read inside the bounds because inside() keeps only planes at least 10
			// pixels from every edge.
			int x = (int) plane.x;
			int y = (int) plane.y;
			assertTrue("plane drawn at " + x + "," + y, surface.frame.getPixel(x, y) != background.getPixel(x, y));
		}
	}

	@Test
	public void aMirroredSpriteIsDrawnMirroredOnTheCanvas() {
		Texture texture = new Texture();
		// One red pixel, then one blue. Mirroring swaps them on the frame.
		texture.bitmap = Bitmap.createBitmap(new int[] { Color.RED, Color.BLUE }, 2, 1, Bitmap.Config.ARGB_8888);
		texture.width = 2;
		texture.height = 1;
		BitmapSprite sprite = new BitmapSprite();
		sprite.texture = texture;
		sprite.horzFlip = true;
		Bitmap frame = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		CanvasHolder.canvas = new Canvas(frame);
		sprite.draw(0, 0);
		// Unset again so that no later draw goes into this test's bitmap.
		CanvasHolder.canvas = null;
		assertEquals(Color.BLUE, frame.getPixel(0, 0));
		assertEquals(Color.RED, frame.getPixel(1, 0));
	}

	@Test
	public void glFramesRunTheRoundOnTheGlThread() throws Exception {
		AirControlActivity activity = GameplayTest.menu(true);
		GameEngine engine = GameplayTest.start(activity, false);
		// gl=true leaves the hardware preference unset, and the game takes the GL path by itself.
		assertTrue(activity.getGame().surface instanceof PreserveContextController);
		double time = Globals.clock.getTime();
		assertTrue(TestHost.waitFor(() -> engine.world.ballCount > 0 && Globals.clock.getTime() > time, 30000));
		assertTrue(TestHost.find(activity.getWindow().getDecorView(), GLSurfaceView.class).isRenderThreadAlive());
	}

	/** A surface whose canvas draws into a bitmap; it keeps the frame posted with the planes well inside the screen. */
	static final class PixelSurface extends ShadowSurfaceView.FakeSurfaceHolder {
		private final GameEngine engine;
		private final Bitmap drawing;
		Bitmap frame;
		List<Vec2> planes;

		PixelSurface(GameEngine engine, int w, int h) {
			this.engine = engine;
			drawing = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas() {
			// Every canvas draws into the same bitmap, so what a frame draws stays until something
			// draws over it.
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Copied on post so that later frames do not change the frame kept for the checks.
			frame = drawing.copy(Bitmap.Config.ARGB_8888, false);
			// Taken at post time so the plane positions match the pixels of this frame.
			planes = inside();
		}

		/** The places of the flying planes at least 10 pixels inside the screen. */
		List<Vec2> inside() {
			List<Vec2> onScreen = new ArrayList<>();
			for (Ball b : GameplayTest.flying(engine)) {
				// Rect.contains leaves out the right and bottom edges, so the band kept clear is
				// 10 pixels wide on every side.
				if (new Rect(10, 10, drawing.getWidth() - 10, drawing.getHeight() - 10).contains((int) b.position.x, (int) b.position.y)) {
					onScreen.add(new Vec2(b.position.x, b.position.y));
				}
			}
			return onScreen;
		}
	}
}
