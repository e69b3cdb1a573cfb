package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.game.TestHost.find;
import static app.game.TestHost.shown;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.R;
import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsCargoMap;
import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsMap;
import dk.lantevik.androidapi16.InputDeviceListener;
import dk.lantevik.androidapi16.InputManagerCompat;
import dk.lantevik.util.XorShiftRandom;
import dk.lantevik.views.GameSurfaceView;
import stubs.gl.StandInGlRunner;
import stubs.server.GameServer;

/**
 * Rounds played as a player does: Start on the menu, paths dragged from planes by touch, landings,
 * a collision, fast-forward and pause. On the Canvas path; where a round must come out the same on
 * every run, the test holds the render thread and runs the engine's frames itself with fixed steps
 * and seeded random numbers.
 */
@RunWith(StandInGlRunner.class)
public class GameplayTest {
	/** The game's server stand-in while a test runs. */
	private static GameServer server;

	@After
	public void end() {
		finish();
	}

	/** Holds the render threads of the games left running and stops the server. */
	static void finish() {
		// Threads are held before the server stops, so no round left running goes on using it.
		hold();
		if (server != null) {
			server.stop();
			// The proxy is cleared only when a server was started here.
			GameServer.clearProxy();
		}
		server = null;
	}

	/**
	 * Holds the render threads of all games in the process (earlier tests leave theirs running), so
	 * that their rounds draw no more random numbers and leave the particle and sprite pools, which
	 * all games share, to the next game.
	 */
	static void hold() {
		// The keys are every live thread in the process, including those left behind by earlier
		// tests.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof GlThread) {
				((GlThread) thread).onPause();
			} else if (thread instanceof RenderThread) {
				((RenderThread) thread).pauseRendering();
			}
		}
	}

	@Test
	public void aPlaneLandsOnlyWhereItsTypeIsTakenAndACollisionEndsTheRound() throws Exception {
		AirControlActivity activity = menu(false);
		GameEngine engine = start(activity, true);
		assertTrue(engine.map instanceof GreenFieldsMap);
		assertTrue(play(engine, () -> flying(engine).size() > 0));
		Ball plane = flying(engine).get(0);
		float x = plane.position.x;
		float y = plane.position.y;
		BallWorld sky = engine.world;
		// The distance to the nearest of the four edges.
		assertTrue("comes in at an edge", Math.min(Math.min(x, sky.screenWidth - x), Math.min(y, sky.screenHeight - y)) < 30);
		drag(activity, plane, route(target(engine, plane, false)));
		// One frame lets the engine take the drag before the path is checked.
		step(engine, 1, null);
		assertFalse("a runway refusing the type does not take the path", plane.behaviour.hasTarget());
		drag(activity, plane, route(target(engine, plane, true)));
		step(engine, 1, null);
		assertTrue(plane.behaviour.hasTarget());
		assertTrue(play(engine, () -> engine.flightCounter.getValue() == 1));

		assertTrue(play(engine, () -> flying(engine).size() >= 2));
		// Two planes sent at each other; any collision (only SimulationCallback empties the sky) ends the round.
		Ball a = flying(engine).get(0);
		Ball b = flying(engine).get(1);
		// Saved before a is dragged, as b's drag goes to where a stood.
		float[] at = { a.position.x, a.position.y };
		drag(activity, a, b.position.x, b.position.y);
		drag(activity, b, at);
		assertTrue(play(engine, () -> engine.inFlightCounter.getValue() == 0));
		// The crash is shown for two seconds before the game-over screen.
		assertTrue(play(engine, () -> shown(activity, R.id.view_gameover)));
		// The score shown is the number of landings.
		assertEquals("" + engine.flightCounter.getValue(), TestHost.text(activity, R.id.go_text_scorenumber));
	}

	@Test
	public void cargoModeShowsItsTutorialThenLandsAPlaneOnTheRunwayAskingForItsTypeAndCargo() throws Exception {
		AirControlActivity activity = menu(false);
		GameScreenController screens = activity.getGame();
		// Held before Start, so the first draw of the round happens in swapIn with seeded numbers.
		park(activity);
		screens.selectMap(0, MapType.CargoMap);
		activity.findViewById(R.id.btnFcMainStart).performClick();
		// Cargo mode shows its help screen first, and the round comes only after OK.
		assertTrue(TestHost.waitFor(() -> shown(activity, R.id.help), 2000));
		activity.findViewById(R.id.btnHelpOk).performClick();
		GameEngine engine = swapIn(screens);
		assertTrue(engine.map instanceof GreenFieldsCargoMap);

		assertTrue(play(engine, () -> flying(engine).size() > 0));
		Ball plane = flying(engine).get(0);
		ShotPath runway = (ShotPath) target(engine, plane, true);
		SingleTargetFilter wanted = (SingleTargetFilter) runway.filter;
		// The runway's filter asks for this plane's type and its color index.
		assertTrue(wanted.target == plane.definition && wanted.index == plane.color);
		drag(activity, plane, route(runway));
		assertTrue(play(engine, () -> engine.flightCounter.getValue() == 1));
		assertTrue(wanted.served);
	}

	@Test
	public void fastForwardDoublesTheGameClockAndPauseStopsIt() throws Exception {
		AirControlActivity activity = menu(false);
		GameEngine engine = start(activity, false);
		// Here the first control is fast-forward and the second is pause.
		TouchControl fastForward = engine.eventManager.controls[0];
		TouchControl pause = engine.eventManager.controls[1];
		assertEquals(1f, Globals.clock.getScale(), 0f);

		// With no plane, the finger goes down and up on the control's point.
		drag(activity, null, fastForward.x, fastForward.y);
		assertTrue(TestHost.waitFor(() -> Globals.clock.getScale() == 2f, 2000));
		drag(activity, null, pause.x, pause.y);
		assertTrue(TestHost.waitFor(() -> shown(activity, R.id.view_ingame), 2000));
		clockStandsStill();
	}

	@Test
	public void leavingTheAppStopsTheRoundUntilContinue() throws Exception {
		AirControlActivity activity = menu(false);
		start(activity, false);
		leaveAndContinue(activity);
	}

	/** Leaves the app during a round: its clock stands still, and back in the app Continue runs it again. */
	static void leaveAndContinue(AirControlActivity activity) {
		double start = Globals.clock.getTime();
		assertTrue(TestHost.waitFor(() -> Globals.clock.getTime() > start, 30000));
		// The activity's own Instrumentation drives pause and resume without going through the
		// activity controller.
		Instrumentation system = ReflectionHelpers.getField(activity, "mInstrumentation");
		system.callActivityOnPause(activity);
		double time = clockStandsStill();
		system.callActivityOnResume(activity);
		// Back in the app, the in-game menu is shown and the round waits for Continue.
		assertTrue(shown(activity, R.id.view_ingame));
		TestHost.click(activity, R.id.btnFcResume);
		assertTrue(TestHost.waitFor(() -> Globals.clock.getTime() > time, 5000));
	}

	/** The round's clock stands still once a frame the render thread had begun has ended; returns its time. */
	static double clockStandsStill() {
		// 100 ms lets a frame already begun end. Over the next 300 ms the time must not change.
		TestHost.run(100);
		double time = Globals.clock.getTime();
		TestHost.run(300);
		assertEquals(time, Globals.clock.getTime(), 0);
		return time;
	}

	@Test
	public void runwaysTakeOnlyTheirTypesAndCargoRunwaysOnlyTheirCargo() {
		// Both types are built from the same arguments, so refusing heli shows the filter tells
		// them apart as objects, not by their numbers.
		AircraftType jet = new AircraftType(1, 0, 1, 1, 0, 1);
		AircraftType heli = new AircraftType(1, 0, 1, 1, 0, 1);
		ArrayTargetFilter jets = new ArrayTargetFilter(jet);
		assertTrue(jets.accepts(jet, 3));
		assertFalse(jets.accepts(heli, 0));

		SingleTargetFilter cargo = new SingleTargetFilter();
		// A new filter takes any plane.
		assertTrue(cargo.isAny() && cargo.accepts(heli, 1));
		cargo.target = jet;
		cargo.index = 2;
		cargo.served = false;
		assertFalse(cargo.matches(heli));
		// The right type with the wrong index is refused and leaves served false. Only a full
		// match sets it.
		assertFalse(cargo.accepts(jet, 1));
		assertFalse(cargo.served);
		assertTrue(cargo.accepts(jet, 2));
		assertTrue(cargo.served);
	}

	@Test
	public void twoZeppelinsTurningInForTheirPadsEachKeepTheirOwnHeading() throws Exception {
		GameEngine engine = start(menu(false), true);
		HeavyAircraftType zeppelin = new HeavyAircraftType(1, 0, 1, 10, .2f, 1, null);
		zeppelin.anchor = new Vec2(1, 0);
		int x = engine.world.screenWidth / 2;
		int y = engine.world.screenHeight / 2;
		ShotPoint pad = new ShotPoint(x, y, 0, 1, 1, null);
		// 80 degrees off the pad's heading, a turn along it; 100 degrees off, a turn against it.
		Ball along = zeppelinAt(engine, zeppelin, pad, x, y - 50, 80);
		Ball against = zeppelinAt(engine, zeppelin, pad, x, y + 50, 100);
		along.behaviour.update(40);
		against.behaviour.update(40);
		along.behaviour.update(40);
		assertTrue(along.velocity.x > 0 && against.velocity.x < 0);
	}

	private static Ball zeppelinAt(GameEngine engine, AircraftType type, ShotPoint pad, int x, int y, float degrees) {
		Ball ball = new Ball().update(engine, type);
		ball.setPositionAndSpeed(x, y, 1, 0);
		ball.degrees = degrees;
		ball.behaviour.target = pad;
		return ball;
	}

	@Test
	public void aPathPassingShortOfARunwayIsMeasuredFromTheNearEndsOfBoth() {
		// The lines cross at (0, 0), before the path and past the runway's near end (10, 10).
		assertEquals(100, Geometry.segmentDistance(1, 0, 50, 0, 50, 50, 10, 10), 0.01f);
	}

	@Test
	public void aPlaneMovesItsFullStepAlongAPathWhoseFirstPieceIsShort() {
		Vec2 reached = new Vec2();
		// The first piece is only 3 long, yet a step of 9 ends near x = 9, past the first point.
		path(0, 0, 3, 0, 30, 0).advanceAlong(9, reached, new Vec2());
		assertEquals(9, reached.x, 0.5f);
	}

	@Test
	public void pastTheEndOfAReusedPathThePredictedStepGoesOnAlongTheHeading() {
		BezierCurve path = path(0, 0, 100, 100);
		path.start(0, 0);
		BallState next = new BallState();
		// A heading of (2, 0) is taken as direction only. A step of 9 from (0, 0) lands on (9, 0),
		// not (18, 0).
		path.stepFrom(9, new Vec2(0, 0), new Vec2(2, 0), next);
		assertEquals(9, next.position.x, 0.01f);
		assertEquals(0, next.position.y, 0.01f);
	}

	/** A path from its first point through the others, as a plane's path keeps them. */
	private static BezierCurve path(float... xy) {
		BezierCurve path = new BezierCurve(10);
		path.start(xy[0], xy[1]);
		// The numbers after the first pair are taken two at a time as x, y.
		for (int i = 2; i < xy.length; i += 2) {
			path.addCoords(xy[i], xy[i + 1]);
		}
		return path;
	}

	@Test
	public void aGameControllerListenerSetAgainHearsANewDeviceOnce() throws Exception {
		int[] added = {0};
		InputDeviceListener listener = new InputDeviceListener() {
			@Override
			public void onInputDeviceAdded(int deviceId) {
				added[0]++;
			}

			@Override
			public void onInputDeviceRemoved(int deviceId) {
			}

			@Override
			public void onInputDeviceChanged(int deviceId) {
			}
		};
		InputManagerCompat.setInputDeviceListener(listener, RuntimeEnvironment.getApplication(), null);
		InputManagerCompat.setInputDeviceListener(listener, RuntimeEnvironment.getApplication(), null); // as a remade activity does
		// The system tells the listeners that device 5 was added.
		Object devices = ReflectionHelpers.callStaticMethod(Class.forName("android.hardware.input.InputManagerGlobal"), "getInstance");
		ReflectionHelpers.callInstanceMethod(devices, "sendMessageToInputDeviceListenersLocked",
				ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 5));
		TestHost.run(20);
		// The listener was set twice, but the added device is reported only once.
		assertEquals(1, added[0]);
	}

	/**
	 * The game activity at its main menu, launched as the launcher does (a game left running by an
	 * earlier test held first): on the Canvas path, or (gl) as on a first start, where the game
	 * takes the GL path on its own.
	 */
	static AirControlActivity menu(boolean gl) throws Exception {
		hold();
		server = GameServer.start();
		server.useAsProxy();
		if (!gl) {
			// With hardware acceleration off the game takes the Canvas path. The GL path leaves
			// the preference as it is.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putBoolean("prefKeyHwAcceleration", false).commit();
		}
		return TestHost.mainMenu();
	}

	/**
	 * Presses Start; the round's engine once it is on the surface. held: the render thread is held
	 * first, the random numbers seeded, and the test brings the engine on itself.
	 */
	static GameEngine start(AirControlActivity activity, boolean held) {
		GameScreenController screens = activity.getGame();
		if (held) {
			park(activity);
		}
		activity.findViewById(R.id.btnFcMainStart).performClick();
		if (held) {
			return swapIn(screens);
		}
		// Waits until the engine exists and has built its world.
		assertTrue(TestHost.waitFor(() -> screens.loadTask != null && screens.loadTask.world != null, 5000));
		return screens.loadTask;
	}

	/** Holds the Canvas render thread. */
	static void park(Activity activity) {
		find(activity.getWindow().getDecorView(), GameSurfaceView.class).pauseRendering();
	}

	/** Draws the pending screen as the render thread would, with seeded random numbers. */
	private static GameEngine swapIn(GameScreenController screens) {
		// Fixed seeds, so a held round draws the same numbers on every run.
		BuildFlags.mersenneRandom = new MersenneTwister(5);
		BuildFlags.sharedRandom = new XorShiftRandom(5);
		((GameSurfaceController) screens.surface).onDraw();
		return screens.loadTask;
	}

	/**
	 * Runs up to n frames of 40 ms on a thread of their own, as the render thread runs them, until
	 * the condition holds (null: none); says whether it holds. A frame that never ends fails.
	 */
	static boolean step(GameEngine engine, int n, BooleanSupplier until) {
		Thread frames = new Thread(() -> {
			// The condition is checked before every frame, so a condition already true runs no
			// frame.
			for (int i = 0; i < n && (until == null || !until.getAsBoolean()); i++) {
				engine.drawFrame(40, false);
				EffectList effects = engine.getRenderables();
				// Effects are updated after each frame, as the render thread does.
				for (int j = 0; j < effects.count; j++) {
					effects.items[j].update();
				}
			}
		});
		frames.start();
		try {
			frames.join(10000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// A frame still running after 10 s fails here rather than hanging the test.
		assertFalse("a frame did not end", frames.isAlive());
		return until == null || until.getAsBoolean();
	}

	/** Frames and the main looper run until the condition holds, for at most 10 s (fades go by real time). */
	static boolean play(GameEngine engine, BooleanSupplier until) {
		// 25 frames of 40 ms, 1 s of game time, per try. Tries go on for up to 10 s of real time,
		// with the main looper run between them.
		return TestHost.waitFor(() -> step(engine, 25, until), 10000);
	}

	/** Planes on screen (isOutOfBounds says false there) that fly without a runway. */
	static List<Ball> flying(GameEngine engine) {
		List<Ball> planes = new ArrayList<>();
		for (int i = 0; i < engine.world.ballCount; i++) {
			Ball b = engine.world.balls[i];
			if (b.active && !b.isOutOfBounds() && b.behaviour != null && !b.behaviour.hasTarget()) {
				planes.add(b);
			}
		}
		return planes;
	}

	/** The first runway or helipad whose filter takes (or, with false, refuses) the plane's type. */
	private static Targetable target(GameEngine engine, Ball plane, boolean takes) {
		// Helipads (zones) are searched before runways (walls). The first match wins.
		List<Targetable> all = new ArrayList<>(Arrays.asList(engine.world.zones));
		all.addAll(Arrays.asList(engine.world.walls));
		for (Targetable t : all) {
			if (t.getFilter().matches(plane.definition) == takes) {
				return t;
			}
		}
		throw new AssertionError("no such runway");
	}

	/** A helipad's point, or a runway approached along its direction and ended at its middle. */
	private static float[] route(Targetable t) {
		if (t instanceof ShotPoint) {
			return new float[] { ((ShotPoint) t).tipX, ((ShotPoint) t).tipY };
		}
		ShotPath r = (ShotPath) t;
		// The runway's start mirrored away from its middle, then the middle. With start (100, 0)
		// and middle (150, 0) the path runs through (50, 0) and then (150, 0).
		return new float[] { 2 * r.startX - r.middleX, 2 * r.startY - r.middleY, r.middleX, r.middleY };
	}

	/** A finger put down on the plane (or, without one, on the first point) and drawn through the points. */
	static void drag(Activity activity, Ball from, float... xy) {
		// Every event of one drag shares the same down and event time.
		long t = SystemClock.uptimeMillis();
		List<float[]> points = new ArrayList<>();
		if (from != null) {
			points.add(new float[] { from.position.x, from.position.y });
		}
		for (int i = 0; i < xy.length; i += 2) {
			points.add(new float[] { xy[i], xy[i + 1] });
		}
		for (int i = 0; i < points.size(); i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			touch(activity, t, action, points.get(i));
		}
		// Lifts at the last point. A drag with no plane and no points has no point to lift at and
		// throws.
		touch(activity, t, MotionEvent.ACTION_UP, points.get(points.size() - 1));
	}

	private static void touch(Activity activity, long t, int action, float[] p) {
		MotionEvent event = MotionEvent.obtain(t, t, action, p[0], p[1], 0);
		activity.dispatchTouchEvent(event);
		// The event goes back to the pool once it has been dispatched.
		event.recycle();
	}
}
