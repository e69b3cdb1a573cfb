package app.game;

/**
 * Fixed-capacity queue of points: new points are appended at the end and passed ones removed from
 * the front. at(i) counts from the front; the buffer index of a point counts every point ever
 * appended since clear, so it stays the same while points before it are removed.
 */
public final class StrokeSegment {
    private final Vec2[] points;
    private int head;
    private int count;
    private int removed;

    public StrokeSegment(final int capacity) {
        points = new Vec2[capacity];
        for (int i = 0; i < capacity; i++) {
            points[i] = new Vec2();
        }
    }

    public final Vec2 at(final int i) {
        // The index is not checked against count: i must be below size(), or a stale point is
        // read.
        return points[(head + i) % points.length];
    }

    /**
     * The point with the given buffer index.
     */
    public final Vec2 getAt(final int bufferIndex) {
        // E.g. after three removals, buffer index 5 is at(2).
        return at(bufferIndex - removed);
    }

    public final int toBufferIndex(final int i) {
        return i + removed;
    }

    public final void append(final float x, final float y) {
        // A full queue throws rather than overwriting the oldest point.
        if (count == points.length) {
            throw new IllegalStateException("Capacity exceeded");
        }
        // The stored point object is reused and overwritten, never replaced.
        points[(head + count++) % points.length].set(x, y);
    }

    public final Vec2 first() {
        return at(0);
    }

    public final Vec2 second() {
        // Needs at least two points.
        return at(1);
    }

    public final Vec2 last() {
        return at(count - 1);
    }

    /**
     * Buffer index of the last point.
     */
    public final int lastIndex() {
        return removed + count - 1;
    }

    /**
     * Buffer index just past the last point.
     */
    public final int endIndex() {
        return removed + count;
    }

    public final void removeFirst() {
        if (count > 0) {
            // Counting the removal in removed keeps the buffer indexes of later points unchanged.
            head = (head + 1) % points.length;
            count--;
            removed++;
        }
    }

    public final void removeLast() {
        if (count > 0) {
            // Dropping from the end leaves removed alone, so the buffer indexes of the remaining
            // points stay valid.
            count--;
        }
    }

    public final int size() {
        return count;
    }

    public final int remaining() {
        return points.length - count;
    }

    public final int getCapacity() {
        return points.length;
    }

    /**
     * Points passed so far: removed from the front since clear.
     */
    public final int getSegmentCount() {
        return removed;
    }

    public final boolean isEmpty() {
        return count == 0;
    }

    public final void clear() {
        // Point values are kept; only the counters reset, so buffer indexes restart at 0.
        head = 0;
        count = 0;
        removed = 0;
    }
}
