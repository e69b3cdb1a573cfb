package app.game;

/**
 * Told when miles have been added.
 */
public interface OfferWallListener {
	/**
	 * Called on the UI thread, once per addition, while a manager instance exists.
	 */
	void onMilesAwarded();
}
