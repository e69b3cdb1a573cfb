package app.game;

/**
 * A width and height in pixels.
 */
public final class Dimensions {
    public int width;
    public int height;
}
