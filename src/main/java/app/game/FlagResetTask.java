/*
 * Timer task that clears the owner tracker's active flag when it runs.
 */
package app.game;

import java.util.TimerTask;

final class FlagResetTask extends TimerTask {
    final ActivityTracker owner;

    FlagResetTask(ActivityTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.active = false;
    }
}
