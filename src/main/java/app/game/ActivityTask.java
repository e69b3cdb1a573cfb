package app.game;

import dk.lantevik.aircontrolfull.AirControlActivity;

/**
 * Work on the game activity's UI thread, started from any thread.
 */
public abstract class ActivityTask implements Runnable {
    final AirControlActivity activity;

    public ActivityTask(final AirControlActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs now when called on the UI thread, otherwise as soon as the UI thread is free.
     */
    public final void execute() {
        // On the UI thread the task runs before execute returns; from any other thread it is
        // queued.
        activity.runOnUiThread(this);
    }

    /**
     * Runs later on the UI thread, after the work already queued there.
     */
    public final void schedule() {
        AirControlActivity.getHandler(activity).post(this);
    }
}
