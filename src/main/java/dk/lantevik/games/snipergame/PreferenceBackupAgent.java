/*
 * Backup agent that registers one SharedPreferencesBackupHelper covering two preference files: the
 * package name plus "_preferences", and "tjcPrefrences". onBackup and onRestore log an info line,
 * then defer to BackupAgentHelper, which routes the data through that helper.
 */
package dk.lantevik.games.snipergame;

import android.annotation.TargetApi;
import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

@TargetApi(8)
public class PreferenceBackupAgent extends BackupAgentHelper {
	@Override
	public void onCreate() {
		final SharedPreferencesBackupHelper helper =
				new SharedPreferencesBackupHelper(this,
						getApplicationContext().getPackageName() + "_preferences",
						"tjcPrefrences");
		// BackupAgentHelper matches stored records to helpers by this key, so changing it would
		// leave earlier backups unmatched on restore.
		addHelper("PriveMexPrefs", helper);
	}
	
	@Override
	public void onBackup(final ParcelFileDescriptor oldState,
			final BackupDataOutput data,
			final ParcelFileDescriptor newState) throws IOException {
		Log.i("Brightbox", "BackupAgent: Backup data for application " + getPackageName());
		super.onBackup(oldState, data, newState);
	}
	
	@Override
	public void onRestore(final BackupDataInput data,
		final int appVersionCode,
		final ParcelFileDescriptor newState) throws IOException {
		Log.i("Brightbox", "BackupAgent: Restoring data for application " + getPackageName());
		super.onRestore(data, appVersionCode, newState);
	}
}
