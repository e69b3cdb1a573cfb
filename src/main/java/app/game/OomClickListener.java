/*
 * Button handler for the out-of-memory dialog: it dismisses the dialog and finishes the activity.
 */
package app.game;

import android.content.DialogInterface;

import dk.lantevik.trace.OutOfMemoryActivity;

public final class OomClickListener implements DialogInterface.OnClickListener {
	final OutOfMemoryActivity activity;

	public OomClickListener(OutOfMemoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
