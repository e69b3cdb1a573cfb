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
        // loadTask is null when no game is loaded or the last one has ended; then only the reset
        // runs.
        if (gsc.loadTask != null && gsc.loadTask.map != null) {
            GamePreferences.addLandedPlanes(gsc.loadTask.flightCounter.getValue(),
                    gsc.loadTask.map.getDisplayName());
        }
        gsc.resetGame();
    }
}
