package app.game;

/**
 * Mutable 2-D float vector, also used as a point. The setters return this so calls can be chained.
 */
public final class Vec2 {
    /**
     * Shared and mutable: calling a setter on ZERO changes it for every user.
     */
    public static final Vec2 ZERO = new Vec2();

    public float x;
    public float y;

    public Vec2() {
    }

    public Vec2(final float x, final float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2(final Vec2 other) {
        this(other.x, other.y);
    }

    public final Vec2 set(final float x, final float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public final Vec2 set(final Vec2 other) {
        return set(other.x, other.y);
    }

    public final Vec2 zero() {
        return set(0, 0);
    }

    public final float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Keeps the direction; a zero vector stays zero.
     */
    public final Vec2 setLength(final float length) {
        final float current = length();
        // A zero vector has no direction to keep, and dividing by its length would give NaN.
        if (current != 0) {
            x = x * length / current;
            y = y * length / current;
        }
        return this;
    }

    public final Vec2 normalize() {
        return setLength(1);
    }

    public final Vec2 scale(final float factor) {
        return set(x * factor, y * factor);
    }

    public final Vec2 negate() {
        return set(-x, -y);
    }

    public final Vec2 subtract(final Vec2 other) {
        return set(x - other.x, y - other.y);
    }

    public final Vec2 addScaled(final float factor, final Vec2 other) {
        return set(x + factor * other.x, y + factor * other.y);
    }

    /**
     * Sets this to to - from.
     */
    public final Vec2 difference(final Vec2 from, final Vec2 to) {
        return set(to.x - from.x, to.y - from.y);
    }

    /**
     * The z component of the cross product of the two directions, normalized, which is the sine
     * of the angle between them.
     */
    public final float cross(final Vec2 other) {
        // (1,0) against (0,1) gives 1, and the reverse gives -1. If either vector has zero length,
        // the result is NaN.
        return (x * other.y - y * other.x) / (length() * other.length());
    }

    public final float distanceSquaredTo(final float px, final float py) {
        final float dx = px - x;
        final float dy = py - y;
        return dx * dx + dy * dy;
    }

    /**
     * Squared, so distances can be compared without a square root.
     */
    public final float distanceSq(final Vec2 other) {
        return distanceSquaredTo(other.x, other.y);
    }

    public final float distance(final Vec2 other) {
        return (float) Math.sqrt(distanceSq(other));
    }

    /**
     * Heading in degrees, in (-180, 180].
     */
    public final float angleDegrees() {
        // (0,1) gives 90 and (-1,0) gives 180.
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    @Override
    public final boolean equals(final Object o) {
        // Exact float comparison, with no tolerance.
        return o instanceof Vec2 && ((Vec2) o).x == x && ((Vec2) o).y == y;
    }

    @Override
    public final int hashCode() {
        // Hashes the current fields, so a Vec2 must not be changed while it is a key in a hash
        // collection.
        return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
    }

    @Override
    public final String toString() {
        return "(" + x + "," + y + ")";
    }
}
