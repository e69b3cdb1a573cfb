/*
 * Dialog button handler that closes its dialog on any button press, whatever button index was
 * clicked.
 */
package app.game;

import android.content.DialogInterface;

import dk.lantevik.highscore.HighscoreActivity;

public final class DismissListener implements DialogInterface.OnClickListener {
	final HighscoreActivity activity;

	public DismissListener(final HighscoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
