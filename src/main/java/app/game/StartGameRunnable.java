/*
 * Run by the install-reward dialog's start button: opens the other game through MarketLauncher and
 * records a tracking event.
 */
package app.game;

final class StartGameRunnable implements Runnable {

    final RewardManager manager;

    StartGameRunnable(final RewardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        MarketLauncher.openOtherGame(manager.activity);
        new EventTracker().track("TdAd3Ac_doStart");
    }
}
