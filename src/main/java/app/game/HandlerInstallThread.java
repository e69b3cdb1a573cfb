/*
 * Background thread that first uploads and deletes old crash files, then installs a CrashHandler
 * as the default handler, chained to whatever handler was there.
 */
package app.game;

import android.app.Activity;

final class HandlerInstallThread extends Thread {
	final Thread parentThread;
	final Activity activity;

	HandlerInstallThread(Activity activity, Thread parentThread) {
		super();
		this.activity = activity;
		this.parentThread = parentThread;
	}
	
	@Override
	public final void run() {
		CrashReporter.sendStacktraces();

		Thread.UncaughtExceptionHandler current = Thread
				.getDefaultUncaughtExceptionHandler();
		// Nothing is installed when a CrashHandler is already the default, so repeated init calls
		// don't stack handlers.
		if (!(current instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(activity != null ? new CrashHandler(
					current, activity, parentThread) : new CrashHandler(current,
							parentThread));
		}
	}
}
