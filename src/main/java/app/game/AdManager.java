package app.game;

import android.app.Activity;

import dk.lantevik.aircontrolfull.R;

/**
 * The game activity's ads: its banner (adView) and, when fullscreen ads run, the large ads.
 */
public final class AdManager {
	public static AdManager instance;
	public final Activity activity;
	public final boolean fullscreen;
	public final AdContainer adView;
	private final AdProviderGroup largeGroup;

	/**
	 * The third flag is not used by this build.
	 */
	public AdManager(Activity activity, boolean fullscreen, boolean unused) {
		this.activity = activity;
		this.fullscreen = fullscreen;
		// Without ads the banner area is an EmptyAdView, so adView is never null.
		adView = Globals.isShowingAds()
				? new AdContainerView(activity, AdLayoutStyle.NORMAL, AdSizeType.BANNER, R.id.adstub, R.id.adview)
				: new EmptyAdView(activity);
		largeGroup = fullscreen ? new AdProviderGroup(activity) : null;
	}

	public static boolean isActive() {
		return instance != null;
	}

	public final boolean isActivityAlive() {
		// A finishing activity counts as gone, even before it is destroyed.
		return !activity.isFinishing();
	}

	/**
	 * Null unless fullscreen ads run.
	 */
	public final AdProviderGroup getLargeGroup() {
		return largeGroup;
	}
}
