package app.game;

import android.content.DialogInterface;

import dk.lantevik.aircontrolfull.AirControlActivity;

/**
 * Quit handler for the confirm dialog: records landed planes for the loaded task, if any, then
 * resets the game.
 */
public final class ConfirmQuitListener implements DialogInterface.OnClickListener {

    final AirControlActivity activity;

    public ConfirmQuitListener(AirControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        GameScreenController gsc = activity.getGame();
        // Both loadTask and its task can be null when no level is loaded; then only the reset
        // runs.
        if (gsc.loadTask != null && gsc.loadTask.task != null) {
            GamePreferences.addLandedPlanes(gsc.loadTask.info.getMapIndex(),
                    gsc.loadTask.task.getName());
        }
        gsc.resetGame();
    }
}
