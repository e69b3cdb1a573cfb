/*
 * Base activity that can replace the device density with one derived from screen resolution and
 * writes it back into the shared Resources. It does this again before layout inflation, dialog
 * creation and preparation, on resume and after an activity result. It also tracks whether it is
 * paused and runs the runnables queued by runOnResume at the next resume. When the static
 * transition flag is set, finish and startActivityForResult turn off the transition animation.
 */
package dk.lantevik.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;

import app.game.CollectionUtils;
import app.game.CrashReporter;
import app.game.DensityMode;
import app.game.GameLifecycle;
import app.game.Tolerance;
import app.game.BuildFlags;
import app.game.SetFactory;
import app.game.ThreadIdHolder;
import app.game.VersionInfo;

import dk.lantevik.androidapi13.ConfigurationSdk13;
import dk.lantevik.androidapi17.ConfigurationSdk17;
import dk.lantevik.androidapi4.DisplayMetricsSdk4;
import dk.lantevik.androidapi5.ActivitySdk5;

import java.util.ArrayList;
import java.util.Set;

public abstract class GameActivity extends Activity implements GameLifecycle {
	private static boolean transitionOverrideEnabled = false;
	/**
	 * Density buckets (dpi) that a computed density is snapped to.
	 */
	public static final float[] densityBuckets = new float[] { 120f, 160f, 240f, 320f, 480f };
	private DensityMode densityMode = DensityMode.DENSITY_BY_RESOLUTION;
	private DisplayMetrics displayMetrics;
	
	/**
	 * Preference key for the first version code of this app that was seen.
	 */
	public static String firstVersionCodeKey = "prefKeyFirstVersioncodeOfThisAppSeen";
	/**
	 * Because this is a Set, queuing the same Runnable twice before a resume runs it only once.
	 */
	private final Set pendingRunnables = SetFactory.newSet();
	public boolean paused;

	@Override
	public void finish() {
		super.finish();
		if (transitionOverrideEnabled) {
			ActivitySdk5.overridePendingTransition(this, 0, 0);
		}
	}
	@Override
	protected void onCreate(Bundle bundle) {
		// The crash reporter is only set up when a positive version code can be read.
		if (VersionInfo.readVersionCode(this) > 0) {
			CrashReporter.initWithActivity(this);
		}
		// Stores the id of the thread running onCreate before the platform's own onCreate runs.
		ThreadIdHolder.lastUpdateTime = Thread.currentThread().getId();
		super.onCreate(bundle);
	}
	/**
	 * Must run before getDensity, because displayMetrics is only filled by refreshDisplayMetrics.
	 */
	public final void setDensityMode(DensityMode densityMode) {
		this.densityMode = densityMode;
		refreshDisplayMetrics();
	}
	public final void refreshDisplayMetrics() {
		displayMetrics = computeDisplayMetrics(getResources(), densityMode, getWindowManager().getDefaultDisplay());
	}
	/**
	 * Example for a 720x1280 screen: minSide 720, scale 2.25, raw dpi 360, snapped to bucket 320,
	 * density 2.0, so the screen is 360x640 dp. Below SDK 11 the device metrics are returned
	 * unchanged and the resources are not touched.
	 */
	public static DisplayMetrics computeDisplayMetrics(Resources resources, DensityMode densityMode, Display defaultDisplay) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(displayMetrics);

		if (BuildFlags.SDK_INT >= 11) {
			// the density is derived from the shorter screen side, 320 pixels giving 160 dpi
			switch (densityMode) {
				case DENSITY_BY_RESOLUTION:
					float minSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
					float scale = minSide / 320f;
					float densityDpi = Tolerance.nearestValue(scale * 160, densityBuckets);
					int densityDpiInt = (int) densityDpi;
					DisplayMetricsSdk4.setDensityDpi(displayMetrics, densityDpiInt);
					displayMetrics.xdpi = densityDpiInt;
					displayMetrics.ydpi = densityDpiInt;
					// density comes from the snapped dpi, not from the raw scale, so it is always
					// one of 0.75, 1, 1.5, 2 or 3.
					displayMetrics.scaledDensity = displayMetrics.density = densityDpiInt / 160f;
					break;
				// Other modes keep the device metrics, but the code below still writes them into
				// the configuration.
				default: // regular behaviour
			}

			int densityDpiInt = DisplayMetricsSdk4.getDensityDpi(displayMetrics);
			Configuration configuration = resources.getConfiguration();
			ConfigurationSdk17.setDensityDpi(configuration, densityDpiInt);
			// Width and height in dp are the screen's pixels at the density just set.
			ConfigurationSdk13.setScreenWidthDp(configuration, (int) (displayMetrics.widthPixels / displayMetrics.density));
			ConfigurationSdk13.setScreenHeightDp(configuration, (int) (displayMetrics.heightPixels / displayMetrics.density));
			// This mutates the activity's Resources, so later inflation and dimension lookups use
			// the new density.
			resources.updateConfiguration(configuration, displayMetrics);
		}
		
		return displayMetrics;
	}
	/**
	 * Throws until refreshDisplayMetrics has run at least once, for example through setDensityMode
	 * or onResume.
	 */
	public final float getDensity() {
		if (displayMetrics == null) {
			throw new IllegalStateException("not initialized yet");
		}
		return displayMetrics.density;
	}
	@Override
	public LayoutInflater getLayoutInflater() {
		// The configuration is rewritten before each inflater is handed out.
		refreshDisplayMetrics();
		return super.getLayoutInflater();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		refreshDisplayMetrics();
		return super.onCreateDialog(id);
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		refreshDisplayMetrics();
		super.onPrepareDialog(id, dialog);
	}
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		refreshDisplayMetrics();
		paused = false;
		// The set is copied and cleared before the runnables run, so a runnable that calls
		// runOnResume again queues itself for the next resume and does not change the set while it
		// is being iterated.
		if (pendingRunnables.size() > 0) {
			final ArrayList pendingRunnablesArrayList = CollectionUtils.toArrayList(pendingRunnables);
			pendingRunnables.clear();
			for (final Runnable runnable : (ArrayList<Runnable>) pendingRunnablesArrayList) {
				runnable.run();
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refreshDisplayMetrics();
	}
	/**
	 * The window background, which the game's dialogs take over; null when there is none.
	 */
	public final Drawable getBackground() {
		return getWindow().getDecorView().getBackground();
	}

	public final boolean isPaused() {
		return paused;
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		if (transitionOverrideEnabled) {
			ActivitySdk5.overridePendingTransition(this, 0, 0);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// workaround for platform bug 19917
		if (BuildFlags.SDK_INT >= 11 && BuildFlags.SDK_INT < 17) {
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		}
		super.onSaveInstanceState(outState);
	}
	/**
	 * The runnable does not run right away, even when the activity is already resumed; it waits
	 * for the next onResume.
	 */
	public final void runOnResume(Runnable runnable) {
		pendingRunnables.add(runnable);
	}
}
