package app.game;

/**
 * Hands the touches that arrived since the last frame to the game's touch handler.
 */
public interface InputSource {
    void dispatch(InputHandler handler);
}
