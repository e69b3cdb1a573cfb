package app.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import stubs.ads.NetworkAdView;

/**
 * Banner of the ad network, placed in the view the stub inflates to (or found by viewId once it
 * has been inflated). It shows only while Globals.isShowingAds().
 */
public final class AdContainerView extends AdContainer {
	private final NetworkAdView banner;
	private boolean active;

	public AdContainerView(Activity activity, AdLayoutStyle style, AdSizeType size, int stubId, int viewId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		banner = new NetworkAdView(activity);
		addView(banner, new LayoutParams((int) (size.widthDp * density), (int) (size.heightDp * density), style.gravity));
		View stub = activity.findViewById(stubId);
		// Once inflated, the stub is gone from the layout, so later containers look up the
		// inflated view by viewId.
		ViewGroup host = (ViewGroup) (stub instanceof ViewStub ? ((ViewStub) stub).inflate() : activity.findViewById(viewId));
		// Drops any banner a previous container placed there, so only this one is shown.
		host.removeAllViews();
		host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * A banner becoming active asks for a new ad.
	 */
	@Override
	public final void setActive(boolean active, boolean waitForAnimation) {
		boolean wasActive = this.active;
		this.active = active;
		// Puts the banner back in its place, whatever a show or hide left behind.
		setTranslationY(0);
		setVisibility(active && !waitForAnimation && Globals.isShowingAds() ? VISIBLE : GONE);
		// Only the change from inactive to active asks for an ad; repeated calls do not.
		if (!wasActive) {
			refresh();
		}
	}

	@Override
	public final void showAnimated() {
		if (active && Globals.isShowingAds()) {
			setVisibility(VISIBLE);
			// Starts one banner height below its place and slides up into it.
			setTranslationY(getHeight());
			animate().translationY(0);
		}
	}

	@Override
	public final void hideAnimated(Runnable end) {
		animate().translationY(getHeight()).withEndAction(end);
	}

	/**
	 * Asks the network for a new banner while the banner is active and ads are shown.
	 */
	@Override
	public final void refresh() {
		if (active && Globals.isShowingAds()) {
			banner.request();
		}
	}
}
