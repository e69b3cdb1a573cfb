package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import dk.lantevik.trace.ExceptionHandlerService;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	/**
	 * Captured when the test object is built, before startServer replaces it, so stopServer can
	 * put back the process's own handler.
	 */
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
	private final Application app = RuntimeEnvironment.getApplication();
	private GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		ReportInfo.reportUrl = server.url(GameServer.CRASH_PATH);
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
	}

	@After
	public void stopServer() {
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(previous);
	}

	@Test
	public void aThrownErrorLeavesATraceThatTheNextStartPostsAndDeletes() throws Exception {
		CrashReporter.init(app);
		// The handler may be installed after init returns, so the test polls for it before relying
		// on it.
		waitFor(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		CrashHandler.report(new IllegalArgumentException("caught first"));
		Thread crashing = new Thread(() -> { throw new IllegalStateException("thrown later"); });
		crashing.start();
		// Joining makes sure the thread's uncaught error has gone through the handler before the
		// folder is listed.
		crashing.join();

		// One file: the pending caught trace went into the crash's file and its own file was deleted.
		String[] traces = new File(ReportInfo.filesPath).list();
		assertEquals(1, traces.length);
		assertTrue(traces[0].matches("1-\\d+\\.stacktrace"));

		// The next start lists the folder afresh, as a new process would.
		Field cached = CrashReporter.class.getDeclaredField("stacktraceFiles");
		cached.setAccessible(true);
		cached.set(null, null);
		// Returns true here, with the trace file from the crash waiting in the folder.
		assertTrue(CrashReporter.init(app));
		// The file is deleted once posting is done, so this wait also orders the read of
		// server.crashes() after the post.
		waitFor(() -> !new File(ReportInfo.filesPath, traces[0]).exists());
		Map<String, String> crash = server.crashes().get(0);
		assertEquals("dk.lantevik.aircontrolfull", crash.get("package_name"));
		assertEquals("1.0(1)", crash.get("package_version"));
		assertTrue(crash.get("stacktrace").contains("caught first") && crash.get("stacktrace").contains("thrown later"));
	}

	@Test
	public void theServiceSendsTheFilesHandedToItAndStops() throws Exception {
		File dir = app.getCacheDir();
		FileWriter writer = new FileWriter(new File(dir, "7-1.stacktrace"));
		// Seven header lines precede the trace; only the text after them comes back as the
		// stacktrace field (see the last assertion).
		writer.write("15\n1.0(7)\nmaker\nmodel\nproduct\nnull\nCanvas\njava.lang.Error: handed over\n");
		writer.close();
		Intent intent = new Intent()
				.putExtra("appPackage", "other.app")
				.putExtra("filesPath", dir.getPath())
				.putExtra("filesList", new String[] {"7-1.stacktrace"});

		// The start id 5 is what the service must later pass to stopSelf, which the wait below
		// checks.
		ExceptionHandlerService service = Robolectric.buildService(ExceptionHandlerService.class, intent)
				.create().startCommand(0, 5).get();

		waitFor(() -> shadowOf(service).getStopSelfId() == 5);
		assertFalse(new File(dir, "7-1.stacktrace").exists());
		Map<String, String> crash = server.crashes().get(0);
		assertEquals("other.app", crash.get("package_name"));
		assertEquals("java.lang.Error: handed over\n", crash.get("stacktrace"));
		// Running the service also leaves a CrashHandler as the default handler.
		waitFor(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}

	/**
	 * Polls up to 1000 times, idling the main looper and sleeping 10 ms each time, so about 10 s
	 * at least; a condition still false at the end fails the test.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
