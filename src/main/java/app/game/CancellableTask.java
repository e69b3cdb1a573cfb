/*
 * Wraps AsyncTask so that, once cancel has been called, a finished result is dropped instead of
 * reaching onResult.
 */
package app.game;

import android.os.AsyncTask;

public abstract class CancellableTask extends AsyncTask {
	volatile boolean cancelled;
	@Override
	protected final void onPostExecute(final Object result)
	{
		if(cancelled) return;
		onResult(result);
	}
	
	protected abstract void onResult(final Object param);
	
	public final void cancel()
	{
		cancelled = true;
	}
}
