package app.game;

import android.content.Context;

/**
 * Banner area of builds without ads: never shown, and a hide ends at once.
 */
public final class EmptyAdView extends AdContainer {

	public EmptyAdView(Context context) {
		super(context);
	}

	@Override
	public final void setActive(boolean active, boolean waitForAnimation) {
	}

	@Override
	public final void showAnimated() {
	}

	@Override
	public final void hideAnimated(Runnable end) {
		// Runs end at once, since there is no banner to slide away.
		end.run();
	}

	@Override
	public final void refresh() {
	}
}
