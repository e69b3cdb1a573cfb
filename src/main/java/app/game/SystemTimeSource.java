package app.game;

/**
 * Wall-clock time source; owner is held but not used here.
 */
final class SystemTimeSource implements Clock {
    final ActivityTracker owner;

    SystemTimeSource(ActivityTracker owner2) {
        this.owner = owner2;
    }

    @Override
    public final long now() {
        return System.currentTimeMillis();
    }
}
