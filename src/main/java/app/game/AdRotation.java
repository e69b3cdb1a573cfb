package app.game;

import android.app.Activity;

/**
 * The interstitial slots GameScreenController tries in turn. position counts game overs since the
 * last shown interstitial; started is set once one has been shown.
 */
public final class AdRotation {
	public int position;
	public final AdSlot[] items;
	public boolean started;

	public AdRotation(Activity activity, GameScreenController controller, AdProviderGroup largeAds) {
		// The large-ad group is the only slot, at index 0.
		items = new AdSlot[] { largeAds };
		// A rotation that replaces another (initAds runs again) goes on counting from its position.
		position = controller.adInterstitials != null ? controller.adInterstitials.position : 0;
	}
}
