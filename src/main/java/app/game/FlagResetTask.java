package app.game;

import java.util.TimerTask;

/**
 * Clears the owner's active flag when the timer fires.
 */
final class FlagResetTask extends TimerTask {
    final ActivityTracker owner;

    FlagResetTask(ActivityTracker owner2) {
        this.owner = owner2;
    }

    @Override
    public final void run() {
        this.owner.active = false;
    }
}
