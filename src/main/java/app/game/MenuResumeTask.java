package app.game;

import dk.lantevik.aircontrolfull.AirControlActivity;

/**
 * Task that switches to the credits screen and shows the ad view.
 */
final class MenuResumeTask
	extends
		ActivityTask
{
	/**
	 * Instantiates a new menu resume task.
	 * 
	 * @param controller the controller
	 * @param activity the activity
	 */
	MenuResumeTask(final GameScreenController controller, AirControlActivity activity)
	{
		super(activity);
		outer=controller;
	}

	/** The controller. */
	final GameScreenController outer;

	@Override
	public final void run()
	{
		// Shows the credits screen, then marks the menu as resumed so the next back press returns
		// here.
		outer.creditsScreen.show(null);
		outer.resumed = true;
		// The ad view animates in after the screen switch.
		outer.adController.showAnimated();
	}
}
