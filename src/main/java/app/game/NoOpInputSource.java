package app.game;

/**
 * Input of scenes that take no touches.
 */
public final class NoOpInputSource implements InputSource {
    /**
     * It holds no state, so one shared instance serves every scene.
     */
    public static final NoOpInputSource INSTANCE = new NoOpInputSource();

    @Override
    public final void dispatch(final InputHandler handler) {
    }
}
