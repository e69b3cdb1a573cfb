/*
 * Backs up and restores two shared-preference files, the app's default preferences and
 * "AirControl", through the Android backup service; the helper registered at creation does the
 * work, and the overridden callbacks only log before delegating.
 */
package dk.lantevik.aircontrol;

import android.annotation.TargetApi;
import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.FROYO)
public class PreferenceBackupAgent extends BackupAgentHelper {
	@Override
	public void onCreate() {
		// The "LantevikPrefs" key tags this helper's entities in the backup set; renaming it stops
		// earlier backups from being restored.
		addHelper(
			"LantevikPrefs", new SharedPreferencesBackupHelper(
				this,
				getApplicationContext().getPackageName() + "_preferences",
				"AirControl"
			)
		);
	}

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
		Log.i("ExampleStudio", "BackupAgent: Backup data for application " + getPackageName());
		// The superclass hands the call to each registered helper; skipping it would write no
		// preference data.
		super.onBackup(oldState, data, newState);
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
		Log.i("ExampleStudio", "BackupAgent: Restoring data for application " + getPackageName());
		// Delegating lets the helper write restored values back into both preference files.
		super.onRestore(data, appVersionCode, newState);
	}
}
