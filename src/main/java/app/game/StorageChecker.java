/*
 * Tests whether the activity, its base context and the application context can each create a file
 * in their files directory. If any cannot, it stores the FILEIO flag and starts ReinstallActivity.
 * The flag is set only on failure, so the test repeats on every call until one fails and is
 * skipped afterwards.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import dk.lantevik.trace.ReinstallActivity;

import java.io.File;
import java.io.IOException;

public final class StorageChecker {

    /**
     * Creates and deletes a temporary file. Returns false when there is no files directory or when
     * creation throws IOException.
     */
    private static boolean canWriteTo(final Context c) {
        final File dir = c.getFilesDir();

        if (dir != null) {
            try {
                final File f = File.createTempFile("upd", "check", dir);
                final boolean result = f.canWrite();
                f.delete();
                return result;
            } catch (IOException e) {
            }
        }

        return false;
    }

    public static void checkStorage(final Activity ctx) {
        // check for good install
        final SharedPreferences settings = ctx.getSharedPreferences("TestBuggyAndroid", Context.MODE_PRIVATE);
        if (!settings.getBoolean("FILEIO", false)) {
            final boolean activityWrite = canWriteTo(ctx);
            final boolean baseWrite = canWriteTo(ctx.getBaseContext());
            final boolean appWrite = canWriteTo(ctx.getBaseContext().getApplicationContext());

            if (!activityWrite || !baseWrite || !appWrite) {
                final SharedPreferences.Editor editor = ctx.getSharedPreferences("TestBuggyAndroid", Context.MODE_PRIVATE).edit();
                editor.putBoolean("FILEIO", true);
                // commit writes synchronously, so the flag is stored before the new activity
                // starts.
                editor.commit();

                final Intent i = new Intent(ctx,  ReinstallActivity.class);
                ctx.startActivity(i);
            }
        }
    }
}
