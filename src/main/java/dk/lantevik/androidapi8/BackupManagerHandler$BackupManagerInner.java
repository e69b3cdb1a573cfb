package dk.lantevik.androidapi8;

import android.annotation.TargetApi;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Context;

/**
 * Invoker to use the backup manager. Placed in its own inner class to avoid
 * loading it for API < 8.
 */
@TargetApi(8)
class BackupManagerHandler$BackupManagerInner {

	/**
	 * The backup manager for the current version.
	 */
	private final BackupManager theBackupManager;

	/**
	 * Constructing this loads the API 8 BackupManager class, so it is only created after the SDK
	 * check.
	 */
	public BackupManagerHandler$BackupManagerInner(final Context applicationContext) {
		theBackupManager = new BackupManager(applicationContext);
	}
	
	public void dataChanged() {
		theBackupManager.dataChanged();
	}

	public int requestRestore(final RestoreObserver observer) {
		return theBackupManager.requestRestore(observer);
	}
	
	/**
	 * Returns null when the manifest names no backup agent; the handler treats that as an error.
	 */
	public static String getBackupAgentName(final Context context) {
		return context.getApplicationInfo().backupAgentName;
	}
	
}
