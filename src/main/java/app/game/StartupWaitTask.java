package app.game;

import dk.lantevik.aircontrolfull.AirControlActivity;

/**
 * Runs once the game surface has drawn its first frame: the menu replaces the loading image and
 * the activity starts taking events.
 */
public final class StartupWaitTask implements Runnable {
    private final AirControlActivity activity;

    /**
     * The second argument is ignored.
     */
    public StartupWaitTask(final AirControlActivity activity, final Void unused) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Load completion comes before marking ready, so the menu is up before the activity takes
        // events.
        AirControlActivity.gameOf(activity).onLoadComplete();
        AirControlActivity.markReady(activity);
    }
}
