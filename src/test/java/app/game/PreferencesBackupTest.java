/*
 * Writes one integer through the app's Preferences wrapper and checks that it reads back. It also
 * checks that Robolectric's BackupManager shadow records a data change, so a preference write
 * tells Android's backup service there is new data.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.backup.BackupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesBackupTest {

	@Test
	public void writingAPreferenceStoresItAndSignalsTheManifestBackupAgent() {
		Application app = RuntimeEnvironment.getApplication();
		Preferences.init(app);

		Preferences.prefs.putInt("prefKeyRateGameCounter", 3);

		assertEquals(3, Preferences.prefs.getInt("prefKeyRateGameCounter", 0));
		assertTrue(shadowOf(new BackupManager(app)).isDataChanged());
	}
}
