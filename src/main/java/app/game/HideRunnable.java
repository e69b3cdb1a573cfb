package app.game;

/**
 * A runnable that hides the menu switcher.
 */
final class HideRunnable
	implements
		Runnable
{
	/**
	 * Construct new runnable.
	 * 
	 * @param task the task
	 */
	HideRunnable(final MenuPauseTask task)
	{
		super();
		this.task = task;
	}

	/** The outer task. */
	final MenuPauseTask task;

	@Override
	public final void run()
	{
		// Runs as the end action of the ad hide animation.
		task.outer.hideSwitcher();
	}
}
