package app.game;

/**
 * Receives one finger's touches on the game thread, in screen pixels. onHold is called on every
 * frame in which a pressed finger did not move.
 */
public abstract class InputHandler {
    protected abstract void onPress(int x, int y);

    protected abstract void onDrag(int x, int y);

    /**
     * No coordinates: the finger is where the last press or drag reported it.
     */
    protected abstract void onHold();

    protected abstract void onRelease(int x, int y);
}
