package app.game;

/**
 * Callback for interstitial ad views.
 */
final class InterstitialCallback implements AdCallback
{
	/**
	 * Construct a new callback object.
	 * 
	 * @param controller the controller
	 */
	InterstitialCallback(final GameScreenController controller)
	{
		// Keeps the controller so ad events can reach it.
		outer = controller;
	}

	/** The controller. */
	final GameScreenController outer;

	@Override
    public final void onAdReady(int adType)
	{
		// A late-loading ad gets a start-time chance; maybeShowInterstitial applies its own
		// guards.
		outer.maybeShowInterstitial();
	}

	/**
	 * Failures are ignored; the rotation reloads on its next attempt.
	 */
	@Override
	public final void onAdFailed(int adType)
	{
	}
}
