package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.R;

/**
 * What the device does for the app in a test: it starts activities the way the launcher and
 * startActivity do, draws the window and creates the surfaces, and lets the threads run.
 */
public final class TestHost {
	private TestHost() {
	}

	/** Runs the main looper for about ms milliseconds while background threads go on. */
	public static void run(int ms) {
		// Each 20 ms step idles the main looper, then sleeps in real time so background threads
		// progress; run(100) is five steps plus the final idle, and run(0) only that idle.
		for (int t = 0; t < ms; t += 20) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds, for at most ms milliseconds; says whether it holds. */
	public static boolean waitFor(BooleanSupplier condition, int ms) {
		// The condition is checked again at the end, so one that turns true during the last step
		// still counts.
		for (int t = 0; t < ms && !condition.getAsBoolean(); t += 20) {
			run(20);
		}
		return condition.getAsBoolean();
	}

	/** The launcher intent's activity, created and resumed. */
	public static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the activity an intent names, as the system does for startActivity. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent must name a component; one without throws a NullPointerException here.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// The activity starts with the orientation that the manifest asks, and the device turns to it.
		int orientation = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0).screenOrientation;
		// Only plain landscape turns the device. The qualifier must be set before the activity is
		// built so it loads landscape resources, and it stays for later activities in the test.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			RuntimeEnvironment.setQualifiers("+land");
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		// Set before setup() so onCreate starts from the manifest's orientation and any change the
		// app makes there wins.
		controller.get().setRequestedOrientation(orientation);
		Activity activity = controller.setup().get();
		show(activity);
		return activity;
	}

	/** The activity that the given one started last, itself started; null if none. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		ShadowActivity shadow = Shadows.shadowOf(from);
		// Taking the intent removes it, so a second call waits for a further start.
		waitFor(() -> shadow.peekNextStartedActivity() != null, 30000);
		Intent intent = shadow.getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** The game's activity at its main menu, launched as the launcher does. */
	public static AirControlActivity mainMenu() throws ClassNotFoundException {
		Activity game = next(launch());
		assertTrue(waitFor(() -> shown(game, R.id.btnFcMainStart), 30000));
		return (AirControlActivity) game;
	}

	/** Clicks a view once it is shown, and lets the looper run. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// A missing id fails with a NullPointerException, not the assertion.
		assertTrue(waitFor(view::isShown, 5000) && view.performClick());
		run(100);
	}

	public static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The first view of the type in the tree under view; null if none. */
	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Lays out and draws the window once, and creates the surfaces of its surface views. */
	public static Bitmap show(Activity activity) {
		run(100);
		View root = activity.getWindow().getDecorView();
		createSurfaces(root);
		// createBitmap throws for a zero size, which a window not yet laid out has.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		run(200);
		// This pass reaches surface views that had no width before or appeared during run(200);
		// the tag stops repeats.
		createSurfaces(root);
		return bitmap;
	}

	private static void createSurfaces(View view) {
		if (view instanceof SurfaceView && view.getTag(R_TAG) == null && view.getWidth() > 0) {
			view.setTag(R_TAG, Boolean.TRUE);
			ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			holder.setFixedSize(view.getWidth(), view.getHeight());
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, android.graphics.PixelFormat.RGB_565, view.getWidth(), view.getHeight());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				createSurfaces(group.getChildAt(i));
			}
		}
	}

	/**
	 * setTag(int, Object) throws for keys that are not application resource ids. This key must not
	 * match one the app tags views with.
	 */
	private static final int R_TAG = 0x7f7f0001;
}
