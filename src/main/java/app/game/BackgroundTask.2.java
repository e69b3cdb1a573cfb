package app.game;

import android.app.Activity;

import dk.lantevik.androidapi11.AsyncTaskSdk11;

import java.util.concurrent.ExecutionException;

public abstract class BackgroundTask {
	Activity activity;
	BackgroundTaskRunner task = new BackgroundTaskRunner(this);

	protected abstract Object runInBackground(Object... params);

	protected void onFinished() {
	}

	/**
	 * Stores the activity, which later decides whether onFinished runs.
	 */
	public final void execute(Activity activity, Object... params) {
		this.activity = activity;
		AsyncTaskSdk11.executeOnThreadPoolExecutor(task, params);
	}

	/**
	 * Blocks until runInBackground returns. An interrupt returns early with no result, and a
	 * failure inside the task is rethrown wrapped.
	 */
	public final synchronized void await() {
		try {
			task.get();
		} catch (InterruptedException ie) {
			// interruption is ignored
		} catch (ExecutionException ee) {
			throw new RuntimeException("Task failed", ee);
		}
	}
}
