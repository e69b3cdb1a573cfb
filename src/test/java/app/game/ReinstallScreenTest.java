/*
 * Checks StorageChecker.checkStorage. With a usable files folder it starts nothing. Once the
 * folder is replaced by a plain file, it starts ReinstallActivity on the first call, and a second
 * call starts nothing. The test then builds the reinstall screen from the started intent and
 * checks that its dialog's neutral button finishes it.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import dk.lantevik.trace.ReinstallActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReinstallScreenTest {

	@Test
	public void anUnwritableFilesFolderOpensTheReinstallScreenOnlyOnce() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StorageChecker.checkStorage(activity);
		// getNextStartedActivity takes the intent it returns off the shadow's list, so each later
		// null means that call started nothing new.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A plain file where the files folder should be: no file can be made in it, even by root.
		File files = activity.getFilesDir();
		assertTrue(files.delete() && files.createNewFile());
		StorageChecker.checkStorage(activity);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReinstallActivity.class.getName(), started.getComponent().getClassName());
		// The second check on the same broken folder must not start the screen again.
		StorageChecker.checkStorage(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());

		ReinstallActivity screen = Robolectric.buildActivity(ReinstallActivity.class, started).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs any work the click posted before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
