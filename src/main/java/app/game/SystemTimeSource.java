/*
 * Clock for the activity tracker that reports wall-clock time in milliseconds since the epoch.
 */
package app.game;

final class SystemTimeSource implements Clock {
    final ActivityTracker owner;

    SystemTimeSource(ActivityTracker owner) {
        this.owner = owner;
    }

    @Override
    public final long now() {
        return System.currentTimeMillis();
    }
}
