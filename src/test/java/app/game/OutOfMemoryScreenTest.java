/*
 * Checks two memory paths in a Robolectric sandbox. The first is CrashHandler.handleOutOfMemory:
 * given an OutOfMemoryError, it finishes the activity, turns on low-memory mode, writes one
 * stack-trace file and starts OutOfMemoryActivity, then exits the process. The second is
 * ProcessMemoryInfo, which lists the running services together with the memory of their processes.
 * The first test turns the exit into an exception with a temporary security manager. The second
 * replaces the activity manager's per-process memory with a shadow whose figures follow from each
 * pid.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;

import dk.lantevik.androidapi5.ProcessMemoryInfo;
import dk.lantevik.trace.OutOfMemoryActivity;

import java.io.File;
import java.security.Permission;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OutOfMemoryScreenTest {

	/**
	 * Globals.lowMemory is static and the out-of-memory path sets it, so without this reset it
	 * would carry into later tests in the same sandbox.
	 */
	@After
	public void leaveLowMemoryMode() {
		Globals.lowMemory = false;
	}

	@Test
	public void anOutOfMemoryErrorInAHandlerOpensTheOutOfMemoryScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Preferences and ReportInfo.filesPath are set up first because the handler writes its
		// stack-trace file under filesPath, and the count below looks for it there.
		Preferences.init(activity);
		ReportInfo.filesPath = activity.getFilesDir().getPath();
		// handleOutOfMemory ends the process; here that exit throws instead.
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check is let through, so only the exit is stopped.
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
			// Reached only if handleOutOfMemory returns without calling exit.
			fail();
		} catch (SecurityException exit) {
			// The message carries the exit status, so this checks that the process would end with
			// status 0.
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restored in finally so that a failing assertion does not leave the throwing manager
			// in place for later tests.
			System.setSecurityManager(null);
		}

		assertTrue(activity.isFinishing() && Globals.isLowMemory());
		assertEquals(1, new File(ReportInfo.filesPath).list(new StacktraceFilter()).length);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OutOfMemoryActivity.class.getName(), started.getComponent().getClassName());
		OutOfMemoryActivity screen = Robolectric.buildActivity(OutOfMemoryActivity.class, started).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs any work the click posted before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	/** The system's memory per process; here a process's dalvik PSS is its pid times ten. */
	@Implements(ActivityManager.class)
	public static class MemoryPerProcess extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				// Pid 7 gives 70 and pid 9 gives 90, the figures the expected strings hold.
				infos[i].dalvikPss = pids[i] * 10;
			}
			return infos;
		}
	}

	@Test
	@Config(shadows = MemoryPerProcess.class)
	public void theServiceMemoryListGivesEachRunningProcessItsOwnMemory() {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Two services share the game's process; the sync service is not running.
		shadowOf(manager).setServices(Arrays.asList(service("game", 7), service("game", 7), service("sync", 0), service("billing", 9)));
		// Each entry reads process;pid;PSS. The two game services make one line, and the sync
		// service with pid 0 makes none, so two lines remain in the order the services were given.
		assertArrayEquals(new String[] {"game;7;70", "billing;9;90"}, new ProcessMemoryInfo(manager, context).getServiceInfo());
	}

	private static ActivityManager.RunningServiceInfo service(String process, int pid) {
		ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
		service.process = process;
		service.pid = pid;
		return service;
	}
}
