/*
 * Opens the web page at the given URI when its dialog button is pressed; the page opens in
 * whatever app the system picks for viewing that URI.
 */
package app.game;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Dialog button that opens a web page.
 */
public final class OpenUriDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final Uri uri;

	public OpenUriDialogListener(Activity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If no app can handle the URI, starting the activity throws; the error is logged and the
		// dialog just closes.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			Log.e("GameLog", "Error occured going to url: " + uri, e);
		}
	}
}
