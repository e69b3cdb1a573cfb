package app.game;

/**
 * Helipad: a single landing point. Map coordinates are turned into screen pixels with
 * x * scaleX + offsetX and y * scaleY.
 */
public final class ShotPoint implements Targetable {
    public final int tipX;
    public final int tipY;
    public final Vec2 tip;
    public final TargetFilter filter;
    /** Highlight flashed when a path is ended here; made by GameEngine once. */
    public FadingSprite sprite;
    /** Arrows pointing at the pad while a matching aircraft is selected. */
    public CornerMarkerSet animation;

    public ShotPoint(final int x, final int y, final int offsetX, final float scaleX, final float scaleY,
                     final TargetFilter filter) {
        // Uses the same mapping as ShotPath, where only x gets the offset. E.g. x = 40, scaleX =
        // 2, offsetX = 10 gives 90.
        this.tipX = (int) (x * scaleX) + offsetX;
        this.tipY = (int) (y * scaleY);
        this.tip = new Vec2(tipX, tipY);
        this.filter = filter;
    }

    @Override
    public final TargetFilter getFilter() {
        return filter;
    }
}
