/*
 * Reads total device memory from an ActivityManager.MemoryInfo when the runtime SDK is Jelly Bean
 * or later.
 */
package dk.lantevik.androidapi16;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

import app.game.BuildFlags;

public class MemoryInfoSdk16 {
    public static boolean isApiAvailable() {
        return BuildFlags.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static long getTotalMem(ActivityManager.MemoryInfo memoryInfo) {
        // Returns -1 below Jelly Bean, where totalMem is unavailable, so callers must treat -1 as
        // unknown.
        return isApiAvailable() ? InnerMemoryInfo.getTotalMem(memoryInfo) : -1;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class InnerMemoryInfo {
        public static long getTotalMem(ActivityManager.MemoryInfo memoryInfo) {
            return memoryInfo.totalMem;
        }
    }
}
