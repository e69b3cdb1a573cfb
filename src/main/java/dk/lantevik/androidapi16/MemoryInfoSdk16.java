package dk.lantevik.androidapi16;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

import common.SdkVersion;

public class MemoryInfoSdk16 {
    public static boolean isApiAvailable() {
        return SdkVersion.sdkInt >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Returns -1 below Jelly Bean, where totalMem is not present.
     */
    public static long getTotalMem(ActivityManager.MemoryInfo memoryInfo) {
        return isApiAvailable() ? InnerActivity.getTotalMem(memoryInfo) : -1;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class InnerActivity {
        public static long getTotalMem(ActivityManager.MemoryInfo memoryInfo) {
            return memoryInfo.totalMem;
        }
    }
}
