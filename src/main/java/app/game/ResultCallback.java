package app.game;

/**
 * Told when two aircraft collide.
 */
public interface ResultCallback {
    /**
     * Receives both aircraft of a single collision.
     */
    void onResult(Ball a, Ball b);
}
