/*
 * Opens one alert as soon as the activity is created: onCreate asks for dialog 0 and
 * onCreateDialog builds it with a single OK button; the button listener and the dismiss listener
 * each get this activity.
 */
package dk.lantevik.trace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import app.game.ReinstallClickListener;
import app.game.ReinstallDismissListener;

import dk.lantevik.aircontrolfull.R;

/**
 * Tells the user that the game cannot write its files and should be installed again; StorageChecker
 * starts it.
 */
public class ReinstallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As a managed dialog it is built by onCreateDialog on the first show only and reused
		// afterwards.
		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.errordialog_title);
		builder.setMessage(R.string.errordialog_reinstall);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setNeutralButton(android.R.string.ok, new ReinstallClickListener(this));
		AlertDialog result = builder.create();
		result.setOnDismissListener(new ReinstallDismissListener(this));
		return result;
	}
}
