package app.game;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSurfaceView;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.views.GameSurfaceView;
import stubs.gl.StandInGlRunner;

/**
 * Frames drawn during a round: on the Canvas path into a surface with real pixels, on the GL path
 * through the GL thread, EGL and the GL renderer onto the stand-in device.
 */
@RunWith(StandInGlRunner.class)
public class DrawTest {
	@After
	public void end() {
		GameplayTest.finish();
	}

	@Test
	public void aCanvasFrameShowsTheMapBackgroundAndThePlanes() throws Exception {
		AirControlActivity activity = GameplayTest.menu(false);
		GameEngine engine = GameplayTest.start(activity, false);
		GameSurfaceView view = GameplayTest.find(activity.getWindow().getDecorView(), GameSurfaceView.class);
		int w = engine.world.screenWidth;
		int h = engine.world.screenHeight;
		PixelSurface surface = new PixelSurface(engine, w, h);
		view.surfaceCreated(surface);
		view.surfaceChanged(surface, PixelFormat.RGBA_8888, w, h);
		assertTrue(TestHost.waitFor(() -> surface.planes != null, 30000));

		Bitmap background = engine.map.getBackground().bitmap;
		int same = 0;
		for (int x = 5; x < w; x += 10) {
			for (int y = 5; y < h; y += 10) {
				same += surface.frame.getPixel(x, y) == background.getPixel(x, y) ? 1 : 0;
			}
		}
		assertTrue("map background drawn: " + same, same > (w / 10) * (h / 10) / 2);
		for (Vec2 plane : surface.planes) {
			int x = (int) plane.x;
			int y = (int) plane.y;
			assertTrue("plane drawn at " + x + "," + y, surface.frame.getPixel(x, y) != background.getPixel(x, y));
		}
	}

	@Test
	public void glFramesRunTheRoundOnTheGlThread() throws Exception {
		AirControlActivity activity = GameplayTest.menu(true);
		GameEngine engine = GameplayTest.start(activity, false);
		assertTrue(activity.getGame().surface instanceof PreserveContextController);
		double time = Globals.clock.getTime();
		assertTrue(TestHost.waitFor(() -> engine.world.ballCount > 0 && Globals.clock.getTime() > time, 30000));
		assertTrue(GameplayTest.find(activity.getWindow().getDecorView(), GLSurfaceView.class).isRenderThreadAlive());
	}

	/**
	 * A surface whose canvas draws into a bitmap. It keeps the first frame posted once the fade-in
	 * is over with a plane well inside the screen, with the places of such planes in that frame.
	 */
	static final class PixelSurface extends ShadowSurfaceView.FakeSurfaceHolder {
		private final GameEngine engine;
		private final Bitmap drawing;
		volatile Bitmap frame;
		volatile List<Vec2> planes;

		PixelSurface(GameEngine engine, int w, int h) {
			this.engine = engine;
			drawing = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(drawing);
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, drawing.getWidth(), drawing.getHeight());
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Runs on the render thread between its frames, so the planes stand where they were drawn.
			List<Vec2> onScreen = new ArrayList<>();
			for (Ball b : GameplayTest.flying(engine)) {
				if (new Rect(10, 10, drawing.getWidth() - 10, drawing.getHeight() - 10).contains((int) b.position.x, (int) b.position.y)) {
					onScreen.add(new Vec2(b.position.x, b.position.y));
				}
			}
			if (planes == null && engine.fader.isDone() && !onScreen.isEmpty()) {
				frame = drawing.copy(Bitmap.Config.ARGB_8888, false);
				planes = onScreen;
			}
		}
	}
}
