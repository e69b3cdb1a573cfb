package app.game;

/**
 * Told when an ad of a network (the AdNetwork ordinal) has loaded or failed to load.
 */
public interface AdCallback {
	/**
	 * adType is the ordinal of the AdNetwork whose ad loaded.
	 */
	void onAdReady(int adType);

	void onAdFailed(int adType);
}
