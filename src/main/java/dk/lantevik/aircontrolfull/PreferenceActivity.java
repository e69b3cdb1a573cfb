/*
 * Shows the settings screen from the preferences XML after setting display metrics and locale, and
 * closes at once, before any of that, when Globals is not yet initialized.
 */
package dk.lantevik.aircontrolfull;

import android.os.Bundle;

import app.game.Globals;
import app.game.DensityMode;

import dk.lantevik.androidapi8.BackupManagerHandler;
import dk.lantevik.views.GameActivity;

/**
 * Activity to control settings.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!Globals.isInitialized()) {
			finish();
			return;
		}
		GameActivity.computeDisplayMetrics(getResources(), DensityMode.DENSITY_DEFAULT, getWindowManager().getDefaultDisplay());
		AirControlActivity.applyLocale(getBaseContext());
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, whether or not any setting was changed, so each visit to this screen
		// reports a data change.
		new BackupManagerHandler(this, false).dataChanged();
	}
}
