/*
 * Runs as a started service that hands crash report files to a CrashReportSender. onStart and
 * onStartCommand both go through sendReports, which first initializes CrashReporter and then reads
 * the appPackage, filesPath and filesList extras. If all three are present and the list is
 * non-empty, the sender gets them along with the startId. Otherwise the service stops itself for
 * that startId.
 */
package dk.lantevik.trace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.game.CrashReportSender;
import app.game.CrashReporter;
import app.game.DebugFlags;

public class ExceptionHandlerService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		sendReports(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sendReports(intent, startId);
		// START_NOT_STICKY means the system does not recreate the service with a null intent after
		// killing it.
		return START_NOT_STICKY;
	}

	private void sendReports(final Intent intent, final int startId) {

		// Make sure the crash reporter is initialized.
		CrashReporter.init(getApplicationContext());
		
		if (intent != null) {
            final String appPackage = intent.getStringExtra("appPackage");
            final String filesPath = intent.getStringExtra("filesPath");
            final String[] filesList = intent.getStringArrayExtra("filesList");

            // Give the argument count, if any. Or indicate that they were all null.
            final StringBuilder sb = new StringBuilder("Service invoked with arguments: fp=").append(filesPath)
                .append(", appP=").append(appPackage).append(", list size: ").append(filesList != null ? (""
                        + filesList.length) : "null");

            // An empty list counts as missing, so the sender is never started without files.
            if (filesList == null || filesList.length == 0 || appPackage == null || filesPath == null) {

                // Missing arguments: log them and stop
                if (DebugFlags.enabled) {
                    Log.e("Brightfield", new StringBuilder("Service invoked with null arguments: fp=")
                        .append(filesPath).append(", appP=").append(appPackage).append(", list size: ")
                        .append(filesList != null ? ("" + filesList.length) : "null").toString());
                }
                // stopSelf(startId) stops the service only if no newer start request has arrived
                // since this one.
                stopSelf(startId);
            } else {
                // Start the CrashReportSender to do the actual processing
                new CrashReportSender(this, filesPath, filesList, appPackage, startId).start(null, new Void[0]);
            }
		} else {
			// No intent, kill service
			stopSelf(startId);
		}
	}
}
