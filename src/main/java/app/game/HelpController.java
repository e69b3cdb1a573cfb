/*
 * Shows a five-page help sequence in which each page pairs a title and text from the base class
 * with a slide image. createView binds the root view, sets the page count to the number of slides
 * and shows the first page. The prev/next buttons page through via the base class, which calls
 * refreshPage, and OK finishes the activity.
 */
package app.game;

import android.app.Activity;
import android.view.View;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.views.HelpImageView;

public final class HelpController extends HelpDialogBase {
	private final View rootView;
	private final Activity activity;
	private HelpImageView helpImage;
	private static final int[] slideIds = new int[] {
	R.raw.slide_1_drag_aircraft,
			R.raw.slide_2_white_landingpath,
			R.raw.slide_3_landing_zones,
			R.raw.slide_4_crash,
			R.raw.slide_5_entering
	};

	public HelpController(Activity act, View view) {
		super(act);
		this.rootView = view;
		this.activity = act;
	}

	public final View createView() {
		bindView(this.rootView);
		this.helpImage = (HelpImageView) this.rootView.findViewById(R.id.helpImage);
		setPageCount(slideIds.length);
		refreshPage();
		return this.rootView;
	}

	@Override
	protected final void refreshPage() {
		showPage(helpTitles[this.pageIndex], helpTexts[this.pageIndex]);
		int image = slideIds[this.pageIndex];
		// The fifth slide, at index 4, also overlays the arrival-warning effect image.
		if (this.pageIndex == 4) {
			int effectImage = R.raw.effect_fg_arrival_warning_480;
			this.helpImage.setImage(image, effectImage);
		} else {
			this.helpImage.setImage(image);
		}
		this.helpImage.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onClick(View v) {
		try {
			SoundManager.playSound(SoundManager.menuSound);
			switch (v.getId()) {
			case R.id.btnHelpOk:
				this.activity.finish();
				break;
			case R.id.btnHelpPrev:
				prevPage();
				break;
			case R.id.btnHelpNext:
				nextPage();
				break;
			default:
				// Any click from a view without a handled id throws, naming that id.
				throw new IllegalStateException("id: " + v.getId());
			}
		} catch (OutOfMemoryError error) {
			CrashHandler.handleOutOfMemory(error, Globals.activity);
		}
	}
}
