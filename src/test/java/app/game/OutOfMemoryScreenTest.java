package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import dk.lantevik.trace.OutOfMemoryActivity;

import java.io.File;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OutOfMemoryScreenTest {

	@After
	public void leaveLowMemoryMode() {
		Globals.lowMemory = false;
	}

	@Test
	public void anOutOfMemoryErrorInAHandlerOpensTheOutOfMemoryScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Preferences.init(activity);
		ReportInfo.filesPath = activity.getFilesDir().getPath();
		// handleOutOfMemory ends the process; here that exit throws instead.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			CrashHandler.handleOutOfMemory(new OutOfMemoryError("no room"), activity);
			fail();
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}

		assertTrue(activity.isFinishing() && Globals.isLowMemory());
		assertEquals(1, new File(ReportInfo.filesPath).list(new StacktraceFilter()).length);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OutOfMemoryActivity.class.getName(), started.getComponent().getClassName());
		OutOfMemoryActivity screen = Robolectric.buildActivity(OutOfMemoryActivity.class, started).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
