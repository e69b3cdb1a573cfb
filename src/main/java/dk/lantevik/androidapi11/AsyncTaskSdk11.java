/*
 * Starts AsyncTasks and runnables on a chosen executor on API 11 or later, and falls back on older
 * platforms to plain execute or a new thread. The outer methods only check the platform level, and
 * the API 11 calls live in the annotated inner class.
 */
package dk.lantevik.androidapi11;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import app.game.BuildFlags;

import java.util.concurrent.Executor;

public class AsyncTaskSdk11 {
	public static void executeOnThreadPoolExecutor(final AsyncTask task, final Object... params) {
		// Below API 11 the platform's own execute decides how tasks are scheduled.
		if (BuildFlags.SDK_INT>=11) InnerAsyncTask11.executeOnThreadPoolExecutor(task, params);
		else task.execute(params);		
	}
	public static void executeOnSerialExecutor(final AsyncTask task, final Object... params) {
		if (BuildFlags.SDK_INT>=11) InnerAsyncTask11.executeOnSerialExecutor(task, params);
		else task.execute(params);		
	}	
	public static void executeOnExecutor(final AsyncTask task, final Executor exec, final Object... params) {
		// Below API 11 the given executor is ignored and the task runs through plain execute.
		if (BuildFlags.SDK_INT>=11) InnerAsyncTask11.executeOnExecutor(task, exec, params);
		else task.execute(params);		
	}	
	public static void execute(final Runnable runnable) {
		if(BuildFlags.SDK_INT>=11) {
			InnerAsyncTask11.execute(runnable);
		} else {
			// Older platforms get a dedicated thread for each runnable instead of the shared pool.
			new Thread(runnable).start();
		}
	}

	@TargetApi(11)
	static class InnerAsyncTask11 {

		public static void execute(final Runnable runnable) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
		}
	
		public static void executeOnThreadPoolExecutor(final AsyncTask task, final Object[] params) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	
		public static void executeOnSerialExecutor(final AsyncTask task, final Object[] params) {
			task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
		}	
	
		public static void executeOnExecutor(final AsyncTask task, final Executor exec, final Object[] params) {
			task.executeOnExecutor(exec, params);
		}

		public static void executeOnExecutor(final Executor exec, final Runnable runnable) {
			exec.execute(runnable);
		}

	}
}
