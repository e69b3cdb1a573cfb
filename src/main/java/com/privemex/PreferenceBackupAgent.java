/*
 * Registers two SharedPreferences files with Android's backup framework through one helper, so
 * that BackupAgentHelper's own backup and restore logic copies them. onCreate must add the helper
 * before the framework calls onBackup or onRestore, and both of those only delegate to the
 * superclass.
 */
package com.privemex;

import android.annotation.TargetApi;
import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

@TargetApi(8)
public class PreferenceBackupAgent extends BackupAgentHelper {
    /** Preferences file to backup */
    private static final String PREFS = "tjcPrefrences";

    /** Key of the SharedPreferences backup helper */
    private static final String PREFS_BACKUP_KEY = "PriveMexPrefs";

    @Override
    public void onCreate() {
        // The first file name is the app's default preferences file, the package name followed by
        // "_preferences", and PREFS is backed up alongside it under the same helper.
        SharedPreferencesBackupHelper sharedPreferencesBackupHelper = new SharedPreferencesBackupHelper(this, getApplicationContext().getPackageName() + "_preferences", PREFS);
        // Restore routes each saved entity to a helper by this key, so changing it would leave
        // earlier backups unmatched.
        addHelper(PREFS_BACKUP_KEY, sharedPreferencesBackupHelper);
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        // All the work is done by the helpers in super.onBackup.
        super.onBackup(oldState, data, newState);
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        super.onRestore(data, appVersionCode, newState);
    }
}
