package app.game;

import android.app.Service;
import android.os.AsyncTask;
import android.util.Log;

import dk.lantevik.androidapi11.AsyncTaskSdk11;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Posts the trace files handed to ExceptionHandlerService, deletes each one, then stops the
 * service for its start id.
 */
public final class CrashReportSender extends AsyncTask<Void, Void, Void> {
	private final Service service;
	private final String filesPath;
	private final String[] files;
	private final String appPackage;
	private final int startId;

	public CrashReportSender(Service service, String filesPath, String[] files, String appPackage, int startId) {
		this.service = service;
		this.filesPath = filesPath;
		this.files = files;
		this.appPackage = appPackage;
		this.startId = startId;
	}

	/**
	 * Runs on the given executor, or on the thread pool when it is null.
	 */
	public void start(Executor executor, Void... params) {
		if (executor == null) AsyncTaskSdk11.executeOnThreadPoolExecutor(this, (Object[]) params);
		else AsyncTaskSdk11.executeOnExecutor(this, executor, (Object[]) params);
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (String name : files) {
			String file = filesPath + "/" + name;
			try {
				CrashReporter.sendStacktrace(file, appPackage);
			} catch (Exception e) {
				// A failed send is only logged, so the remaining files are still sent.
				Log.e("ExampleStudio", "Error sending " + file, e);
			} finally {
				// Deleted whether or not the send succeeded, so a report that fails is gone
				// afterwards.
				new File(file).delete();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after all files; stopSelf(startId) leaves the service running if
		// it has been started again since.
		service.stopSelf(startId);
	}
}
