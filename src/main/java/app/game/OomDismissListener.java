/*
 * Finishes the out-of-memory activity whenever its dialog is dismissed, whether by a button or any
 * other way.
 */
package app.game;

import android.content.DialogInterface;

import dk.lantevik.trace.OutOfMemoryActivity;

public final class OomDismissListener implements DialogInterface.OnDismissListener {
	final OutOfMemoryActivity activity;

	public OomDismissListener(OutOfMemoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
