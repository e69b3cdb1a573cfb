package app.game;

/**
 * Runway from start to end. An aircraft lands when it crosses the runway heading along it; its path
 * is then led through start, middle and end. Taxi routes added with
 * addPath lead on from the runway to a parking place. Map coordinates are turned into screen pixels
 * with x * scaleX + offsetX and y * scaleY.
 */
public final class ShotPath implements Targetable {
    public final int startX;
    public final int startY;
    public final int endX;
    public final int endY;
    /** A quarter of the way from start to end. */
    public final int tipX;
    public final int tipY;
    public final int middleX;
    public final int middleY;
    /** The end of the stretch on which a landing is detected; the exit direction is start to exit. */
    public final int exitX;
    public final int exitY;
    public final Vec2 start;
    public final Vec2 tip;
    public final Vec2 middle;
    public final Vec2 end;
    public final float angleDeg;
    public final TargetFilter filter;
    public FadingSprite sprite;
    public ArrowAnimation animation;
    private Vec2[][] routes = new Vec2[0][];

    public ShotPath(final int x1, final int y1, final int x2, final int y2, final int offsetX, final float scaleX,
                    final float scaleY, final TargetFilter filter) {
        // Only x gets the offset; y is only scaled. E.g. x1 = 100, scaleX = 1.5, offsetX = 20
        // gives 170.
        startX = (int) (x1 * scaleX) + offsetX;
        startY = (int) (y1 * scaleY);
        endX = (int) (x2 * scaleX) + offsetX;
        endY = (int) (y2 * scaleY);
        // Integer division drops the fraction, e.g. start 0 and end 10 give tip 2, not 2.5.
        tipX = startX + (endX - startX) / 4;
        tipY = startY + (endY - startY) / 4;
        middleX = (startX + endX) / 2;
        middleY = (startY + endY) / 2;
        // The exit is the end itself, so the landing stretch spans the whole runway.
        exitX = endX;
        exitY = endY;
        start = new Vec2(startX, startY);
        tip = new Vec2(tipX, tipY);
        middle = new Vec2(middleX, middleY);
        end = new Vec2(endX, endY);
        // Radians to degrees: 57.29578 is 180 / pi.
        angleDeg = getAngle() * 57.29578f;
        this.filter = filter;
    }

    /**
     * Adds a taxi route given as map coordinates x0, y0, x1, y1, ...
     */
    public final void addPath(final int[] coords, final int offsetX, final float scaleX, final float scaleY) {
        // An odd trailing coordinate is dropped. An empty array adds an empty route.
        final Vec2[] route = new Vec2[coords.length / 2];
        for (int i = 0; i < route.length; i++) {
            route[i] = new Vec2((int) (coords[2 * i] * scaleX) + offsetX, (int) (coords[2 * i + 1] * scaleY));
        }
        // The array grows by one each call and keeps earlier routes in the order they were added.
        final Vec2[][] grown = new Vec2[routes.length + 1][];
        System.arraycopy(routes, 0, grown, 0, routes.length);
        grown[routes.length] = route;
        routes = grown;
    }

    /**
     * The taxi routes are handed out in turn; a runway without routes gives an empty one.
     */
    public final Vec2[] getRoute(final int index) {
        // The index wraps: with three routes, index 4 gives route 1. A negative index throws.
        return routes.length == 0 ? new Vec2[0] : routes[index % routes.length];
    }

    @Override
    public final TargetFilter getFilter() {
        return filter;
    }

    /**
     * Direction from start to end in radians.
     */
    public final float getAngle() {
        return Geometry.vectorAngle(startX, startY, endX, endY);
    }

    /**
     * The highlight laid along the middle of the runway.
     */
    public final FadingSprite createSprite(final Texture highlight, final float scale) {
        // Made once. Later calls return the first sprite, whatever texture or scale they pass.
        if (sprite == null) {
            sprite = new FadingSprite(null);
            sprite.set(highlight, middleX, middleY, true);
            sprite.scale = scale;
            // The frame holds the runway angle in whole degrees, truncated.
            sprite.frame = (int) angleDeg;
        }
        return sprite;
    }

    /**
     * The arrow that slides in to the start of the runway.
     */
    public final ArrowAnimation createAnimation(final float scale) {
        if (animation == null) {
            // Made once, in opaque white. Scales passed in later calls are ignored.
            animation = new ArrowAnimation(this, scale, 0xffffffff);
        }
        return animation;
    }

    /**
     * A path has been ended here: the selection marks are cleared and the runway flashes once.
     */
    public final void stop() {
        // Cleared first, so the flash starts from a reset sprite.
        reset();
        if (sprite != null) {
            sprite.start();
        }
    }

    /**
     * Clears the selection marks.
     */
    public final void reset() {
        if (animation != null) {
            animation.active = false;
        }
        if (sprite != null) {
            sprite.reset();
        }
    }
}
