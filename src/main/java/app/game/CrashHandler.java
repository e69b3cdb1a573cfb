/*
 * Writes crash reports to stack-trace files in the app's files directory. It does this either as
 * the process-wide uncaught exception handler or through the static report call for exceptions the
 * app catches itself. uncaughtException frees a memory reserve, logs, writes a trace file and then
 * hands the exception to the previous default handler. report writes a file and keeps that
 * exception and path as pending. The next trace written prepends the pending trace, deletes its
 * file and clears it, so a caught error and a later crash share one file.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.InflateException;

import dk.lantevik.trace.OutOfMemoryActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Previous default handler; it always gets the exception last, so the platform's normal crash
	 * handling still runs after the report is written.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * True only when built with an activity; only then are out-of-memory and bad-install causes
	 * checked.
	 */
	private final boolean canShowDialog;
	private final Activity activity;
	private static Throwable pendingException;
	private static String pendingFilePath;
	private final Thread thread;
	// Memory reserve, released before an exception is handled
	private static StringBuffer memoryReserve;

	static {
		// A buffer with about 20000 chars of capacity. It exists only so that dropping the
		// reference before a report frees memory for the writers and strings built while
		// reporting.
		memoryReserve = new StringBuffer(20000);
		memoryReserve.append("0");
	}
	
	public CrashHandler(Thread.UncaughtExceptionHandler parent, Thread thread) {
		defaultHandler = parent;
		activity = null;
		this.thread = thread;
		canShowDialog = false;
	}

	public CrashHandler(Thread.UncaughtExceptionHandler parent, Activity activity,
			Thread thread) {
		defaultHandler = parent;
		this.thread = thread;
		this.activity = activity;
		canShowDialog = true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		boolean isOutOfMemory = false;
		boolean badInstall = false; 
		memoryReserve = null;
		System.gc();
		Log.e("ExampleStudio", "Crashed due to exception ", throwable);

		if (canShowDialog && isOutOfMemory(throwable)) {
			isOutOfMemory = true;
		}
		if (canShowDialog && (isBadInstall(throwable) || isInflateFailure(throwable))) {
			badInstall = true;
		}

		try {
			boolean shownDialog = isOutOfMemory || badInstall; 
			writeStacktrace(throwable, false, shownDialog);
		} catch (Exception e) {
			if (DebugFlags.enabled) {
				Log.e("ExampleStudio", "Failed to handle exception: ", e);
			}
		}
		defaultHandler.uncaughtException(thread, throwable);
	}
	
	/**
	 * Walks the cause chain recursively and is true if any link is a BadInstallException.
	 */
	private boolean isBadInstall(Throwable throwable) {
		return throwable instanceof BadInstallException || throwable.getCause() != null
				&& isBadInstall(throwable.getCause());
	}

	/**
	 * An InflateException counts only when its own chain holds no OutOfMemoryError, so a
	 * low-memory inflate failure is treated as out of memory; otherwise the search moves on to the
	 * cause.
	 */
	private boolean isInflateFailure(Throwable throwable) {
		return (throwable instanceof InflateException) && !isOutOfMemory(throwable) ||
				throwable.getCause() != null && isInflateFailure(throwable.getCause());
	}
	
	private boolean isOutOfMemory(Throwable throwable) {
		return throwable instanceof OutOfMemoryError || throwable.getCause() != null
				&& isOutOfMemory(throwable.getCause());
	}
	
	public static void report(Throwable throwable) {
		memoryReserve = null;
		System.gc();
		String filePath = writeStacktrace(throwable, true, false);
		setPending(throwable, filePath);
	}

	/**
	 * Builds the report text in memory, then writes <filesPath>/<versionCode>-<n>.stacktrace, for
	 * example files/42-1234.stacktrace. The file holds seven header lines followed by the trace.
	 * sendStacktrace reads the headers back in this same order. The path is returned even if
	 * writing failed.
	 */
	private static String writeStacktrace(Throwable throwable, boolean submit, boolean shownDialog) {
		StringWriter sw = new StringWriter(1024);
		PrintWriter pw = new PrintWriter(sw);
		String name;
		// The class lock is held while the pending pair is read and cleared; setPending takes the
		// same lock.
		synchronized (CrashHandler.class) {
			if (submit) {
				if (shownDialog) {
					pw.append("************ Caught exception - shown OutOfMemory or BadInstall dialog: ************\n");
				} else {
					pw.append("************ Caught exception: ************\n");
				}
			}
	
			if (Globals.isLowMemory()) {
				pw.append("### Low on Memory\n");
			}
	
			// A previously reported exception is folded in ahead of this one and its own file is
			// deleted, so both traces appear together with the earlier one first.
			if (pendingException != null) {
				pw.append("Caught and attempted to handle exception: \n");
				pendingException.printStackTrace(pw);
				pw.append("\n The following exception was thrown after the above exception: \n ");
				try {
					new File(pendingFilePath).delete();
				} catch (Exception e) {
					// too bad
				}
				setPending(null, null);
			}
		}
		
		throwable.printStackTrace(pw);
		Random generator = new Random();
		// nextInt(99999) gives a suffix from 0 to 99998, so separate reports get separate names.
		int randomInt = generator.nextInt(99999);
		name = ReportInfo.filesPath + "/" + ReportInfo.versionCode + "-"	+ Integer.toString(randomInt) + ".stacktrace";
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(name), 8192)) {
			writer.write(ReportInfo.androidVersion + "\n");
			writer.write(ReportInfo.versionInfo + "\n");
			writer.write(ReportInfo.manufacturer + "\n");
			writer.write(ReportInfo.model + "\n");
			writer.write(ReportInfo.product + "\n");
			writer.write(ReportInfo.glRenderer + "\n");
			writer.write((ReportInfo.useOpenGl ? "OpenGL": "Canvas") + "\n");
			writer.write(sw.toString());
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ExampleStudio", sw.toString());
		}
		return name;
	}

	private static synchronized void setPending(Throwable throwable, String filePath) {
		CrashHandler.pendingException = throwable;
		CrashHandler.pendingFilePath = filePath;
	}

	/**
	 * Records the error, marks memory as low, opens the out-of-memory screen and ends the process
	 * with exit code 0; nothing after System.exit runs.
	 */
	public static void handleOutOfMemory(OutOfMemoryError e, Activity activity) {
		report(e);
		Globals.setLowMemory(true); 
		activity.startActivity(new Intent(activity.getBaseContext(), OutOfMemoryActivity.class));
		activity.finish();
		System.exit(0);
	}
}
