package app.game;

/**
 * The ad networks; the ordinal indexes AdProviderGroup.providers and lastLoadTimes.
 */
public enum AdNetwork {
	/**
	 * A new constant needs its own Provider in AdProviderGroup.providers at its ordinal.
	 */
	ADMOB
}
