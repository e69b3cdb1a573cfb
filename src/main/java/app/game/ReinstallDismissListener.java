/*
 * Finishes the reinstall activity when its dialog is dismissed, whether by the button or any other
 * way.
 */
package app.game;

import android.content.DialogInterface;

import dk.lantevik.trace.ReinstallActivity;

public final class ReinstallDismissListener implements
		DialogInterface.OnDismissListener {
	final ReinstallActivity activity;

	public ReinstallDismissListener(ReinstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
