package app.game;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dk.lantevik.ads.LargeAdActivity;
import stubs.ads.NetworkAdView;

/**
 * The large (interstitial) ads of each network, shown full screen by LargeAdActivity, which
 * borrows parent. As a slot of the AdRotation it is ready once an ad has loaded, while ads are
 * shown.
 */
public final class AdProviderGroup implements AdSlot {
	public final Provider admob;
	public final Provider[] providers;
	public final ViewGroup parent;
	/**
	 * One minute between requests to the same network, whether the last request filled or not.
	 */
	public final long reloadIntervalMs = 60000;
	/** Uptime of each provider's last load; 0 when it has never loaded. */
	public final long[] lastLoadTimes;
	public AdNetwork currentNetwork = AdNetwork.ADMOB;
	public boolean paused;
	private final Activity activity;

	AdProviderGroup(Activity activity) {
		this.activity = activity;
		// One parent shared by all providers; prepare moves the chosen ad into it.
		parent = new FrameLayout(activity);
		admob = new Provider(AdNetwork.ADMOB, new NetworkAdView(activity), parent);
		providers = new Provider[] { admob };
		lastLoadTimes = new long[providers.length];
	}

	private boolean olderThan(int index, long intervalMs) {
		// Uptime stops during deep sleep, so time asleep does not count towards the interval.
		return lastLoadTimes[index] == 0 || SystemClock.uptimeMillis() - lastLoadTimes[index] > intervalMs;
	}

	private void load(int index) {
		providers[index].load();
		// Stamped when the request is sent, not when it fills, so a slow or failed load still
		// waits a full interval.
		lastLoadTimes[index] = SystemClock.uptimeMillis();
	}

	/**
	 * Loads a new ad for each loaded ad older than the reload interval.
	 */
	public final void reloadStale() {
		for (int i = 0; i < providers.length; i++) {
			// Only filled ads are refreshed here; an empty current network is loaded by reload.
			if (providers[i].filled && olderThan(i, reloadIntervalMs)) {
				load(i);
			}
		}
	}

	/**
	 * True when the network has no ad and its last load is older than intervalMs.
	 */
	public final boolean hasUnfilledProviders(AdNetwork network, long intervalMs) {
		return !providers[network.ordinal()].filled && olderThan(network.ordinal(), intervalMs);
	}

	@Override
	public final boolean isReady() {
		// Ready only for the current network; another network's filled ad is not shown.
		return Globals.isShowingAds() && providers[currentNetwork.ordinal()].filled;
	}

	@Override
	public final boolean needsLoad() {
		return hasUnfilledProviders(currentNetwork, reloadIntervalMs);
	}

	@Override
	public final void show() {
		activity.startActivity(new Intent(activity, LargeAdActivity.class));
	}

	@Override
	public final void reload() {
		// A provider just reloaded here has a fresh time, so needsLoad skips it and it is not
		// requested twice.
		reloadStale();
		if (needsLoad()) {
			load(currentNetwork.ordinal());
		}
	}

	/**
	 * One network's large ad. callback hears of loads; dismissListener runs when the user leaves
	 * through the ad.
	 */
	public static final class Provider implements NetworkAdView.Listener {
		public AdCallback callback;
		public Runnable dismissListener;
		boolean filled;
		private final AdNetwork network;
		private final NetworkAdView view;
		private final ViewGroup parent;

		Provider(AdNetwork network, NetworkAdView view, ViewGroup parent) {
			this.network = network;
			this.view = view;
			this.parent = parent;
			view.setListener(this);
		}

		/**
		 * Puts this network's ad into the shared parent.
		 */
		public final void prepare() {
			if (view.getParent() != parent) {
				// Only one ad at a time sits in the parent; the previous one is removed first.
				parent.removeAllViews();
				parent.addView(view);
			}
		}

		public final void load() {
			// Cleared before the request, so the old ad is not reported ready while the new one
			// loads.
			filled = false;
			view.request();
		}

		@Override
		public final void onReceived() {
			// The ad counts as filled even when no callback is set.
			filled = true;
			if (callback != null) {
				callback.onAdReady(network.ordinal());
			}
		}

		@Override
		public final void onLeftThroughAd() {
			if (dismissListener != null) {
				dismissListener.run();
			}
		}
	}
}
