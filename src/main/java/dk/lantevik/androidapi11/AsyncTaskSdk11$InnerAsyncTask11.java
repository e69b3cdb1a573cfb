package dk.lantevik.androidapi11;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Holds every API 11 executor call, so older platforms never load these references.
 */
@TargetApi(11)
class AsyncTaskSdk11$InnerAsyncTask11 {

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

	/**
	 * Runs the runnable on the given executor directly, without any AsyncTask.
	 */
	public static void executeOnExecutor(final Executor exec, final Runnable runnable) {
		exec.execute(runnable);
	}

}
