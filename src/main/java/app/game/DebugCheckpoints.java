package app.game;

import android.util.Log;

/**
 * Developer checkpoints in the drawing code. While enabled, checkpoints are counted from init and
 * check logs the count.
 */
public final class DebugCheckpoints {
    public static volatile boolean enabled;
    private static int checkpoints;

    private DebugCheckpoints() {
    }

    public static synchronized void init() {
        // Reset even while disabled, so the next enabled count starts from zero.
        checkpoints = 0;
    }

    public static synchronized void checkpoint() {
        if (enabled) {
            // Checkpoints passed while disabled are never counted.
            checkpoints++;
        }
    }

    public static synchronized void check() {
        if (enabled) {
            Log.d("Debug2", checkpoints + " checkpoints passed");
        }
    }
}
