package dk.lantevik.androidapi8;

import android.annotation.TargetApi;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Context;
import android.util.Log;

import app.game.BuildFlags;

/**
 * Handler of backups on Android. Wraps the backup manager calls if the current
 * API is &gt;= 8.
 * 
 */
public class BackupManagerHandler {

	/**
	 * Inner class containing the backup manager specific code. The class is
	 * separated into an inner one to avoid loading it for API < 8.
	 */
	private BackupManagerInner backupManagerInner;

	
	/**
	 * Creates a new backup manager handler. Only interacts if the current API
	 * level is 8 or higher.
	 * 
	 * @param context The context to determine the backup agent name from.
	 * @param failIfNotFound If {@code true} an exception will be thrown if the
	 * backup agent named in the AndroidManifest does not exist in the Java
	 * runtime.
	 */
	public BackupManagerHandler(final Context context, final boolean failIfNotFound) {
		// Below API 8 no inner manager is made, so every later call falls back to its no-op or -1
		// path.
		if (BuildFlags.SDK_INT >= 8) {
			// The application context is used so the backup manager doesn't keep a shorter-lived
			// context alive.
			final Context applicationContext = context.getApplicationContext();
			final String backupAgentName = BackupManagerInner.getBackupAgentName(applicationContext);
			if (backupAgentName != null) {
				try {
					// Checks the manifest's agent class exists before any backup manager is
					// created; when it doesn't, the handler stays inert.
					Class.forName(backupAgentName);
					backupManagerInner = new BackupManagerInner(applicationContext);

				} catch (final ClassNotFoundException e) {
					handleError(failIfNotFound, "Backup agent not found in system: " + backupAgentName +
							", developer should check the AndroidManifest");
				}
			} else {
				handleError(failIfNotFound, "No backupAgentName in context");
			}
		}
	}
	
	/**
	 * Throws or logs an error.
	 * 
	 * @param failIfNotFound The setting for the failure (from the constructor).
	 * @param message The exception message to throw/log.
	 */
	private void handleError(final boolean failIfNotFound, final String message) {
		if (failIfNotFound) {
			// Thrown from the constructor, so a strict handler is never made when setup fails.
			throw new IllegalStateException(message);
		} else {
			Log.e("Brightbox", message);
		}
	}

	/**
	 * Method which registers that data has changed for backup.
	 * 
	 * @see android.app.backup.BackupManager#dataChanged()
	 */
	public void dataChanged() {
		// Does nothing when setup was skipped or failed.
		if (backupManagerInner != null) {
			backupManagerInner.dataChanged();
		}
	}

	/**
	 * Calls {@link android.app.backup.BackupManager#requestRestore(android.app.backup.RestoreObserver)}.
	 * 
	 * @param observer News handler.
	 * @return The result of the restore request, or -1 if there is no backup manager.
	 * @see android.app.backup.BackupManager#requestRestore(android.app.backup.RestoreObserver)
	 */
	@TargetApi(8)
	public int requestRestore(final RestoreObserver observer) {
		if (backupManagerInner != null) {
			return backupManagerInner.requestRestore(observer);
		}
		// -1 stands for "no backup manager available".
		return -1;
	}

	/**
	 * Invoker to use the backup manager. Placed in its own inner class to avoid
	 * loading it for API < 8.
	 */
	@TargetApi(8)
	static class BackupManagerInner {

		/**
		 * The backup manager for the current version.
		 */
		private final BackupManager theBackupManager;

		/**
		 * Constructing this loads the API 8 BackupManager class, so it is only created after the SDK
		 * check.
		 */
		public BackupManagerInner(final Context applicationContext) {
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
}
