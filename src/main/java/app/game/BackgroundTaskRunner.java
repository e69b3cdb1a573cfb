/*
 * Runs a BackgroundTaskBase's work on an AsyncTask background thread, then reports back on
 * completion.
 */
package app.game;

import android.os.AsyncTask;

final class BackgroundTaskRunner extends AsyncTask {
	final BackgroundTaskBase owner;

	BackgroundTaskRunner(BackgroundTaskBase owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return owner.runInBackground(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is ignored, and onFinished is skipped once the owner's activity is null or
		// finishing.
		if (owner.activity != null && !owner.activity.isFinishing()) {
			owner.onFinished();
		}
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onCancelled() {
	}
}
