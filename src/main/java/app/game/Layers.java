package app.game;

/**
 * Ids of the sprite layers a session draws: the map background and the clouds.
 */
public final class Layers {
    public static final int BACKGROUND = 0;
    public static final int CLOUDS = 1;

    private Layers() {
    }
}
