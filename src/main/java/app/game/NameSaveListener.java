/*
 * Builds the highscore name from the first 20 characters typed in the dialog and saves it, then
 * dismisses the dialog and redraws the presenter's view when one was given.
 */
package app.game;

import android.content.DialogInterface;
import android.widget.EditText;

public final class NameSaveListener implements DialogInterface.OnClickListener {
	final EditText nameInput;
	final HighscorePresenter presenter;

	public NameSaveListener(EditText nameInput, HighscorePresenter presenter) {
		this.nameInput = nameInput;
		this.presenter = presenter;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		String txt = "" + nameInput.getText();
		String name = txt.substring(0, Math.min(txt.length(), 20));
		String clean = name.replaceAll("", "_");
		HighscorePrefs.setHighscoreName(clean);
		dialog.dismiss();
		if (presenter != null) {
			presenter.updateView();
		}

	}
}
