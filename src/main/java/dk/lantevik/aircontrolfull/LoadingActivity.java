package dk.lantevik.aircontrolfull;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import app.game.LoadingFinishTask;
import app.game.StorageChecker;
import app.game.SingleFrameRenderer;
import app.game.AppInfo;
import app.game.Preferences;
import app.game.DensityMode;

import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.views.GameActivity;

/**
 * This is the startup activity. Depending on the hardware acceleration preference it either shows a loading view
 * with a GLSurfaceView or starts the game activity directly.
 */
public class LoadingActivity extends GameActivity {

	/**
	 * Only assigned when the GL loading screen is shown; stays null when the game activity is
	 * started directly.
	 */
	private View loadingView;
	private boolean useGl;

	/**
	 * Order matters: Preferences must be initialized before the hardware preference is read and
	 * before the locale is applied.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDensityMode(DensityMode.DENSITY_BY_RESOLUTION);

		StorageChecker.checkStorage(this);
		AppInfo.init(getResources());

		Preferences.init(getApplicationContext());
		AirControlActivity.applyLocale(getApplicationContext());
		// The hardware volume keys then change music volume while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		useGl = !Preferences.prefs.getBooleanByKey(R.string.prefKeyHwAcceleration);

		if (useGl) {
			loadingView = View.inflate(getApplicationContext(), R.layout.loading_with_gl, null);

			final GLSurfaceView glView = (GLSurfaceView) loadingView.findViewById(R.id.glsurfaceview);
			// The renderer receives a LoadingFinishTask bound to this activity, which carries out
			// the step after loading.
			glView.setRenderer(new SingleFrameRenderer(glView, new LoadingFinishTask(this)));

			setContentView(loadingView);
		} else if (useGl) {
			finish();
			startActivity(new Intent(this, AirControlActivity.class));
		} else {
			// The loading screen is skipped: the game activity is started and this one finished,
			// so Back does not return here.
			startActivity(new Intent(this, AirControlActivity.class));
			finish();
		}
	}

	@Override
	public final Typeface getTypeface() {
		// No custom typeface is supplied for this screen.
		return null;
	}
}
