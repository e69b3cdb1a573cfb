/*
 * Shows an out-of-memory alert as soon as it is created: onCreate requests dialog 0, and
 * onCreateDialog builds the same alert for any id, with an OK button and a dismiss listener that
 * are both given this activity.
 */
package dk.lantevik.trace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import app.game.OomClickListener;
import app.game.OomDismissListener;

import dk.lantevik.aircontrolfull.R;

public class OutOfMemoryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showDialog(0);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.errordialog_title);
		builder.setMessage(R.string.errordialog_out_of_memory);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setNeutralButton(android.R.string.ok, new OomClickListener(this));
		AlertDialog result = builder.create();
		result.setOnDismissListener(new OomDismissListener(this));
		return result;
	}
}
