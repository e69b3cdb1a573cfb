/*
 * Full-screen dialog for choosing the highscore radius; createDialog pairs it with a
 * RadiusDialogController that inflates the content and handles clicks. Pressing back re-checks the
 * saved radius, so an unapplied selection is discarded before the default back handling runs.
 */
package app.game;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.highscore.HighscoreActivity;

public final class RadiusDialog extends Dialog {
	RadiusDialogController controller;

	public RadiusDialog(final Context context, final int theme) {
		super(context, theme);
	}

	public static final Dialog createDialog(final HighscoreActivity activity) {
		LayoutInflater.from(activity).inflate(R.layout.highscore_radius_dialog_mushroomstyle, null);
		final RadiusDialog dialog = new RadiusDialog(activity, R.style.Dialog_Fullscreen);
		final RadiusDialogController controller = new RadiusDialogController(activity, dialog, R.layout.highscore_radius_dialog_mushroomstyle);
		dialog.controller = controller;
		return dialog;
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			controller.checkCurrentRadius();
		}

		return super.onKeyDown(keyCode, event);
	}
}
