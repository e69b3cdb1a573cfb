/*
 * Logs, with a stack trace, each construction of this class or a subclass while
 * AllocTracker.enabled and DebugFlags.enabled are both true.
 */
package app.game;

import android.util.Log;

public class AllocTracker
{
    public static boolean enabled = false;
    
    public AllocTracker() {
        super();
        if (AllocTracker.enabled && DebugFlags.enabled) {
            Log.e("SampleStudio", "An allocation of type " + this.getClass().getName() + " occurred while the AllocGuard is active.", new RuntimeException());
        }
    }
}
