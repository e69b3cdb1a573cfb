package app.game;

import dk.lantevik.aircontrolfull.AirControlActivity;

/**
 * Runs the start-up work once the loading image has been drawn.
 */
public final class ActivityUpdateTask implements Runnable {
    private final AirControlActivity activity;

    /**
     * The second argument is ignored; only the activity is kept.
     */
    public ActivityUpdateTask(final AirControlActivity activity, final Void unused) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AirControlActivity.startupTasks(activity);
    }
}
