package app.game;

/**
 * A point on the screen edge where aircraft can come in, with the squared distance to the nearest
 * aircraft at the last pick.
 */
public final class SpawnPoint {
    public float x;
    public float y;
    /**
     * Kept squared because it is only compared, so no square root is needed.
     */
    public float distance;
}
