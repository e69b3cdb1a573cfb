/*
 * When run, passes the other-games package name resource to MarketLauncher using the manager's
 * activity, then records a tracking event.
 */
package app.game;

import dk.lantevik.aircontrolfull.R;

final class MarketRunnable implements Runnable {

    final RewardManager manager;

    MarketRunnable(final RewardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        MarketLauncher.openUrlResource(manager.activity, R.string.othergames_td_packagename);
        new EventTracker().track("TdAd3Ac_GotoMarket");
    }
}
