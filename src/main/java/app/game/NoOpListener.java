/*
 * LogSink that ignores every log callback and the start notification. It only records the enabled
 * flag and threshold it is given, and it answers each map request with a new empty HashMap.
 */
package app.game;

import java.util.HashMap;
import java.util.Map;

final class NoOpListener extends LogSink {
    private boolean enabled;
    final ActivityTracker owner;
    /**
     * Starts at 100.0 until setThreshold replaces it.
     */
    private double threshold = 100.0d;

    NoOpListener(ActivityTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onDebug(String message) {
    }

    @Override
    public final void onInfo(String message) {
    }

    @Override
    public final void onWarning(String message) {
    }

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    @Override
    public final Map emptyMap(String s) {
        // A fresh map on each call, so one caller's changes never reach another caller. The
        // argument is ignored.
        return new HashMap();
    }
}
