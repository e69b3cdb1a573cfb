package app.game;

/**
 * A circle the debug overlay draws: centre and radius.
 */
public final class Marker {
    public final float x;
    public final float y;
    /**
     * A marker never changes once made, since all its fields are final.
     */
    public final float radius;

    public Marker(final float x, final float y, final float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
