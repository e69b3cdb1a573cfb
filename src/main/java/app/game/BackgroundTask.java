package app.game;

/**
 * Shuts down a game screen in the background, then runs a callback unless the activity is finishing.
 */
public final class BackgroundTask
	extends
		BackgroundTask2
{
    final GameScreenController outer;
    final Runnable onComplete;

	/**
	 * Instantiates a new background task.
	 */
	public BackgroundTask(final GameScreenController controller, final Runnable onComplete)
	{
		outer=controller;
		this.onComplete = onComplete;
	}

	@Override
    protected final Object runInBackground(Object[] params)
	{
		// params must be a GameScreen array whose first element is the screen to shut down.
		GameScreen view = ((GameScreen[]) params)[0];
		view.shutdown();
		return null;
	}

	@Override
    protected final void onFinished()
	{
		// The callback is skipped while the activity is finishing, so it never touches views that
		// are going away.
		boolean finishing = outer.activity.isFinishing();
		if (!finishing)
		{
			onComplete.run();
		}
	}
}
