/*
 * Fills the radius dialog and applies the choice. The constructor inflates and styles the content,
 * checks the radio button of the saved scope and appends the resolved city, country and postal
 * code to their labels. The apply button saves a changed scope and asks the activity's highscore
 * manager to refresh.
 */
package app.game;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.highscore.HighscoreActivity;

public final class RadiusDialogController implements View.OnClickListener {
	private final ViewGroup contentView;
	private final RadioGroup radioGroup;
	private final HighscoreActivity activity;
	private final Dialog dialog;
	private final TextView titleView;
	protected Button applyButton;

	public RadiusDialogController(final HighscoreActivity activity, final Dialog dialog, int contentViewId) {
		this.activity = activity;
		this.dialog = dialog;
		LayoutInflater inflater = dialog.getLayoutInflater();
		this.contentView = (ViewGroup) inflater.inflate(contentViewId, null);
		Typeface typeface = activity.getTypeface();
		HighscoreActivity.applyTypeface(contentView, typeface);
		dialog.setContentView(this.contentView);
		this.applyButton = (Button) contentView.findViewById(R.id.btnSlideAndFlyDialog1);
		this.applyButton.setOnClickListener(this);
		this.titleView = (TextView) contentView.findViewById(R.id.slideAndFlyTitle);
		{
			// The apply button and title are underlined by wrapping their current text in a span
			// covering its full length.
			Button button = applyButton;
			SpannableString underlined = new SpannableString(button.getText());
			underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
			button.setText(underlined);
		}

		{
			TextView title = titleView;
			SpannableString underlined = new SpannableString(title.getText());
			underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
			title.setText(underlined);
		}

		View content = contentView;
		this.radioGroup = (RadioGroup) content.findViewById(R.id.radiusDialogRadioGroup);
		checkCurrentRadius();
		String country = LocationResolver.getInstance().country;
		String city = LocationResolver.getInstance().city;
		String postalCode = LocationResolver.getInstance().postalCode;
		{
			final TextView text = (TextView) content.findViewById(R.id.radiusDialogCity);
			text.setText(text.getText() + " (" + city + ")");
			if (city.equals("")) {
				text.setOnClickListener(this);
			}

		}

		{
			final TextView text = (TextView) content.findViewById(R.id.radiusDialogCountry);
			text.setText(text.getText() + " (" + country + ")");
			if (country.equals("")) {
				text.setOnClickListener(this);
			}

		}

		{
			final TextView text = (TextView) content.findViewById(R.id.radiusDialogZipCode);
			text.setText(text.getText() + " (" + postalCode + ")");
			if (postalCode.equals("")) {
				text.setOnClickListener(this);
			}

		}

	}

	@Override
	public final void onClick(final View view) {
		// Location labels share their ids with the radio buttons read below; clicking one with no
		// known location opens dialog 3 and leaves this dialog open.
		if (view.getId() == R.id.radiusDialogCity || view.getId() == R.id.radiusDialogCountry || view.getId() == R.id.radiusDialogZipCode) {
			activity.showDialog(3);
			Log.d("PriveMex", "radius radio buton pressed");
		} else {
			// Every other click closes the dialog first; the apply button then maps the checked
			// radio button to a scope, and only a change is saved and triggers a refresh. An
			// unknown button or an unchecked group, id -1, throws.
			dialog.dismiss();
			try {
				switch (view.getId()) {
					case R.id.btnSlideAndFlyDialog1:
						final RadiusScope scope = HighscorePrefs.getHighscoreRadius();
						RadiusScope newScope;
						int radioButtonId = radioGroup.getCheckedRadioButtonId();
						switch (radioButtonId) {
							case R.id.radiusDialogCity:
								newScope = RadiusScope.City;
								break;
							case R.id.radiusDialogCountry:
								newScope = RadiusScope.Country;
								break;
							case R.id.radiusDialogGlobal:
								newScope = RadiusScope.Global;
								break;
							case R.id.radiusDialogZipCode:
								newScope = RadiusScope.ZipCode;
								break;
							default:
								throw new RuntimeException("effffff " + radioButtonId);
						}

						if (newScope != scope) {
							HighscorePrefs.setHighscoreRadius(newScope);
							activity.highscoreManager.refresh();
						}

						break;
					default:
						throw new IllegalStateException("" + view.getId());
				}
			} catch (OutOfMemoryError e) {
				app.game.CrashHandler.handleOutOfMemory(e, activity);
			}
		}
	}

	/**
	 * Selects the radio button matching the saved scope; each RadiusScope constant needs a case
	 * here and in onClick, or it throws.
	 */
	public final void checkCurrentRadius() {
		final RadiusScope scope = HighscorePrefs.getHighscoreRadius();
		int radioButtonId;
		switch (scope) {
			case City:
				radioButtonId = R.id.radiusDialogCity;
				break;
			case Country:
				radioButtonId = R.id.radiusDialogCountry;
				break;
			case Global:
				radioButtonId = R.id.radiusDialogGlobal;
				break;
			case ZipCode:
				radioButtonId = R.id.radiusDialogZipCode;
				break;
			default:
				throw new RuntimeException("eeer");
		}

		this.radioGroup.check(radioButtonId);
	}

}
