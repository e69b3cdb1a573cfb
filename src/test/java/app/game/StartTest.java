package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.LoadingActivity;
import dk.lantevik.aircontrolfull.R;
import stubs.gl.StandInGlRunner;
import stubs.server.GameServer;

/**
 * The start command (see README): the launcher's activity, through the loading screen, to the
 * main menu, with the game's server and the GL device stood in.
 */
@RunWith(StandInGlRunner.class)
public class StartTest {
	private GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		// Each test gets its own server. It is stopped and the proxy cleared after every test,
		// pass or fail.
		server.useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
		GameServer.clearProxy();
	}

	@Test
	public void theLauncherActivityLoadsAndShowsTheMainMenu() throws Exception {
		Activity loading = TestHost.launch();
		assertTrue(loading instanceof LoadingActivity);
		Activity game = TestHost.next(loading);
		// next() has already started the game, so the loading screen must have finished itself by
		// then.
		assertTrue(loading.isFinishing());
		assertTrue(game instanceof AirControlActivity);
		// The manifest asks landscape; the game turns that into either landscape side.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
		View start = game.findViewById(R.id.btnFcMainStart);
		// The button may show only after more looper turns, so the test waits up to 30000 ms.
		assertTrue(TestHost.waitFor(start::isShown, 30000));
		assertEquals(View.VISIBLE, visibility(game, R.id.view_menu_main));
		System.out.println("Main menu shown by " + game.getClass().getName());
	}

	/**
	 * An id missing from the activity throws a NullPointerException.
	 */
	static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}
}
