package app.game;

import dk.lantevik.aircontrolfull.AirControlActivity;

/**
 * Task that clears the resumed flag and hides the ad view, then the menu.
 */
public final class MenuPauseTask
	extends
		ActivityTask
{
	/**
	 * Instantiates a new menu pause task.
	 * 
	 * @param controller the controller
	 * @param activity the activity
	 */
	public MenuPauseTask(final GameScreenController controller, AirControlActivity activity)
	{
		super(activity);
		outer=controller;
	}

	/** The controller. */
	final GameScreenController outer;

	@Override
	public final void run()
	{
		// resumed is cleared first, so a back press during the animation hides the switcher
		// instead of showing credits.
		outer.resumed = false;
		// The switcher is hidden only when the hide animation finishes.
		outer.adController.hideAnimated(new HideRunnable(this));
	}
}
