package app.game;

/**
 * Ids of the sprite layers a session draws: V the map background, W the clouds.
 */
public final class Layers {
    public static final int V = 0;
    public static final int W = 1;

    private Layers() {
    }
}
