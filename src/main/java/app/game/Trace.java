package app.game;

import android.util.Log;

/**
 * Developer tracing of GL errors and pool use. Off unless a flag is set; report logs the caller's
 * stack, and the pool events are counted and logged by flush.
 */
public final class Trace {
    public static volatile boolean enabled;
    public static volatile boolean exhaustedTracing;
    public static volatile boolean recycleTracing;
    private static int allocations;
    private static int recycles;

    private Trace() {
    }

    public static void report() {
        // The Throwable is only logged, not thrown, so the log shows the caller's stack.
        Log.w("Trace", "trace point", new Throwable());
    }

    public static synchronized void captureAllocation() {
        allocations++;
        // Every pool growth also logs its stack.
        report();
    }

    public static synchronized void captureRecycle() {
        recycles++;
    }

    public static synchronized void flush() {
        // Logs only when something was counted, then starts both counts again from zero.
        if (allocations + recycles > 0) {
            Log.i("Trace", "pool growths: " + allocations + ", recycles: " + recycles);
            allocations = 0;
            recycles = 0;
        }
    }
}
