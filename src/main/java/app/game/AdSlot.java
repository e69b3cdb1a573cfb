package app.game;

/**
 * One interstitial source of an AdRotation.
 */
public interface AdSlot {
	boolean isReady();

	/**
	 * True when the slot has no ad and may ask for one now.
	 */
	boolean needsLoad();

	void show();

	void reload();
}
