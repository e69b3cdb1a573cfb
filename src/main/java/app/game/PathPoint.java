/*
 * An offset and scale for a drawn point. The first constructor centres (cx, cy) on a w by h image
 * and multiplies by scale; the second uses a zero offset.
 */
package app.game;

public final class PathPoint {
    public final float offsetX;
    public final float offsetY;
    public final float scale;

    public PathPoint(float cx, float cy, int w, int h, float sc, float scale) {
        // Example: cx 30, w 40 and scale 2 give (30 - 20) * 2 = 20.
        offsetX = (cx - w / 2f) * scale;
        offsetY = (cy - h / 2f) * scale;
        this.scale = sc * scale;
    }

    public PathPoint(float sc) {
        this.offsetX = 0;
        this.offsetY = 0;
        this.scale = sc;
    }
}
