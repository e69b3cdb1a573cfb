package app.game;

/**
 * Ids of the GL thread's timed sections, as recorded by DebugFlags.recordTime.
 */
public final class TraceMarks {
    public static final int frameStart = 0;
    public static final int lockStart = 1;
    public static final int waitStart = 2;
    public static final int createStart = 3;
    public static final int sizeStart = 4;
    public static final int drawStart = 5;
    public static final int swapStart = 6;
    public static final int viewStart = 7;
    /**
     * One past the last id, and so the size of an array indexed by these marks.
     */
    public static final int count = 8;

    private TraceMarks() {
    }
}
