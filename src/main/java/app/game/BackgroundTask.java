package app.game;

import android.app.Activity;

import dk.lantevik.androidapi11.AsyncTaskSdk11;

import java.util.concurrent.ExecutionException;

/**
 * Shuts down a game screen in the background, then runs a callback unless the activity is finishing.
 */
public final class BackgroundTask
	extends
		BackgroundTaskBase
{
    final GameScreenController controller;
    final Runnable onComplete;

	/**
	 * Instantiates a new background task.
	 */
	public BackgroundTask(final GameScreenController controller, final Runnable onComplete)
	{
		this.controller = controller;
		this.onComplete = onComplete;
	}

	@Override
    protected final Object runInBackground(Object[] params)
	{
		// params must be a GameScreen array whose first element is the screen to shut down.
		GameScreen view = ((GameScreen[]) params)[0];
		view.onTrimMemory();
		return null;
	}

	@Override
    protected final void onFinished()
	{
		// The callback is skipped while the activity is finishing, so it never touches views that
		// are going away.
		if (!controller.activity.isFinishing())
		{
			onComplete.run();
		}
	}
}

abstract class BackgroundTaskBase {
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
			// The interrupt is kept for the caller.
			Thread.currentThread().interrupt();
		} catch (ExecutionException ee) {
			throw new RuntimeException("Task failed", ee);
		}
	}
}
