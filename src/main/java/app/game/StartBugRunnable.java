/*
 * When run, opens the other game through MarketLauncher with the manager's activity and records a
 * tracking event.
 */
package app.game;

final class StartBugRunnable implements Runnable {

    final RewardManager manager;

    StartBugRunnable(final RewardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        MarketLauncher.openOtherGame(manager.activity);
        new EventTracker().track("TdAd3Ac_StartBugR");
    }
}
