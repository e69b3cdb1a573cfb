package app.game;

/**
 * Collisions in scenes that are not played end nothing.
 */
public final class NoOpResultCallback implements ResultCallback {
    /**
     * It holds no state, so one shared instance serves every unplayed scene.
     */
    public static final NoOpResultCallback INSTANCE = new NoOpResultCallback();

    @Override
    public final void onResult(final Ball a, final Ball b) {
    }
}
