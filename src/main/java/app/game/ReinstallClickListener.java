/*
 * Button handler for the reinstall dialog; it only dismisses the dialog and doesn't finish the
 * activity itself.
 */
package app.game;

import android.content.DialogInterface;

import dk.lantevik.trace.ReinstallActivity;

public final class ReinstallClickListener implements
		DialogInterface.OnClickListener {
	final ReinstallActivity activity;

	public ReinstallClickListener(ReinstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
