/*
 * Opens a highscore screen for the rank key passed in the starting intent. onCreate leaves at once
 * unless Globals reports it is initialized; otherwise it sets up density, keys, layout, presenter,
 * fonts, location lookup and the ad container, in that order. onCreateDialog builds three dialogs
 * by numeric id: name entry (1), radius (2) and location unavailable (3).
 */
package dk.lantevik.highscore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.game.AdContainer;
import app.game.AdContainerView;
import app.game.Globals;
import app.game.AdLayoutStyle;
import app.game.AdSizeType;
import app.game.AppInfo;
import app.game.DismissListener;
import app.game.EmptyAdView;
import app.game.HighscorePresenter;
import app.game.HighscorePrefs;
import app.game.KeyDeriver;
import app.game.KeyInit;
import app.game.LocationResolver;
import app.game.NameSaveListener;
import app.game.RadiusDialog;
import app.game.RankRequest;
import app.game.DensityMode;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.views.GameEventActivity;

import java.util.Locale;

public class HighscoreActivity extends GameEventActivity {
	public static String typefaceFileName = "blkchcry_modified_numbers.ttf";
	private Typeface typeface;
	public HighscorePresenter highscoreManager;
	private AdContainer adController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Finishing here returns before any field is set, so highscoreManager and adController
		// stay null on this path.
		if (!Globals.isInitialized()) {
			finish();
			return;
		}
		
		// setDensityMode refreshes the display metrics and, on SDK 11+, rewrites the resources
		// configuration, so the layout inflated below already uses the adjusted density.
		setDensityMode(DensityMode.DENSITY_BY_RESOLUTION);

		KeyDeriver.derive();
		KeyInit.initKey();

        View inflatedView = View.inflate(this, R.layout.highscore_activity_mainview, null);
		setContentView(inflatedView);
		highscoreManager = new HighscorePresenter(this);

		// The intent must carry extras, or getExtras returns null; a missing bundleKeyId reads as
		// 0 and a missing bundleKeyTitle as null.
		Bundle extras = getIntent().getExtras();
		int keyId = extras.getInt("bundleKeyId");
		String keyTitle = extras.getString("bundleKeyTitle");
		highscoreManager.showRequest(new RankRequest(keyId, keyTitle));
		// Only TextViews already in the inflated tree get the typeface; views added later keep
		// their own.
		applyTypeface((ViewGroup) inflatedView, getTypeface());
		
		Context context = getBaseContext();
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Locale.ENGLISH makes the Geocoder return place names in English, whatever the device
		// language is.
		Geocoder geoCoder = new Geocoder(context, Locale.ENGLISH);
		LocationResolver.init(locationManager, geoCoder, context);
		
		// Non-full builds get a banner bound to the adstub and adview ids of the layout; full
		// builds get an EmptyAdView, so adController is set on both paths.
		if (!AppInfo.fullVersion) {
			adController = new AdContainerView(HighscoreActivity.this,
					AdLayoutStyle.NORMAL, AdSizeType.BANNER, R.id.adstub, R.id.adview);
			adController.setActive(true, false);
		}
		else {
			adController = new EmptyAdView(getBaseContext());
		}
	}
	@Override
	public Dialog onCreateDialog(int type) {
		// Refreshing first means each dialog is inflated with the adjusted density, not the device
		// default.
		refreshDisplayMetrics();
		Dialog result = null;
		switch (type) {
			case 1:
				HighscorePresenter highscoreManager = this.highscoreManager;
				LayoutInflater layoutInflater = LayoutInflater.from(this);
				View inflatedView = layoutInflater.inflate(R.layout.highscore_name_dialog, null);
				EditText editText = (EditText) inflatedView.findViewById(R.id.username_edit);
				// Prefills the field with the stored name, or with an empty string when none is
				// stored.
				String oldName = HighscorePrefs.getHighscoreName("");
				editText.setText(oldName);
	
				result = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(R.string.name_dialog_title)
						.setView(inflatedView)
						.setCancelable(true)
						.setPositiveButton(R.string.button_ok, new NameSaveListener(editText, highscoreManager))
						.create();
				break;
	
			case 2:
				result = RadiusDialog.createDialog(this);
				break;
	
			case 3:
				result = new AlertDialog.Builder(HighscoreActivity.this)
						.setTitle("Location Unavailable")
						.setMessage(
								"We are unable to retrieve your approximate location from the device."
										+ " If you want to view location specific highscores"
										+ " you can try and open your Maps application and ensure"
										+ " that the device has a fix on your location."
										+ " Then start the game again.")
						.setCancelable(true).setPositiveButton(R.string.button_ok, new DismissListener(this))
						.setIcon(android.R.drawable.ic_dialog_map)
						.create();
				break;

			// Ids other than 1 to 3 throw, so showDialog may only be called with those three.
			default:
				throw new RuntimeException("errr: " + type);
		}
		return result;
	}

	/**
	 * Falls back lazily to Typeface.DEFAULT, so it never returns null.
	 */
	@Override
	public final Typeface getTypeface() {
		if (this.typeface == null) {
			this.typeface = Typeface.DEFAULT;
		}
		return this.typeface;
	}

	/**
	 * Walks the tree depth first, recursing into each nested ViewGroup; any TextView subclass,
	 * such as a Button or EditText, also gets the typeface.
	 */
	public static void applyTypeface(ViewGroup root, Typeface typeface) {
		final int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = root.getChildAt(i);
			if (view instanceof ViewGroup) {
				applyTypeface((ViewGroup) view, typeface);
			}
			else if (view instanceof TextView) {
				((TextView) view).setTypeface(typeface);
			}
		}
	}
}
