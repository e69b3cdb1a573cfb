/*
 * Click handler for the large ad's close button: any click finishes LargeAdActivity, which closes
 * the ad.
 */
package app.game;

import android.view.View;

import dk.lantevik.ads.LargeAdActivity;

/**
 * The close button of the large ad.
 */
public final class LargeAdCloseListener implements View.OnClickListener {
	final LargeAdActivity activity;

	public LargeAdCloseListener(LargeAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
