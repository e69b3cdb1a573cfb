package app.game;

import android.content.Intent;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.LoadingActivity;

/**
 * Runs once the GL loading frame has been drawn: starts the game activity and closes the loading
 * screen.
 */
public final class LoadingFinishTask implements Runnable {
    private final LoadingActivity activity;

    public LoadingFinishTask(final LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, AirControlActivity.class));
        // Finished after starting the game, so back does not return to the loading screen.
        activity.finish();
    }
}
