package app.game;

import android.view.View;
import android.view.ViewStub;
import android.widget.ViewAnimator;

/**
 * This makes a fixed combination of inner and outer switcher shown in the right mode.
 */
public final class ScreenSwitch
{
	/** The outwer controller. */
	final GameScreenController outer;
	private final AdMode mode;
	private final boolean hasAds;
	private final boolean hasOtherGames;
	private final int index;
	public Controller callback;

	/**
	 * Construct a new ScreenSwitch object.
	 * 
	 * @param controller the controller
	 * @param mode the mode
	 * @param childIndex the child index
	 * @param onShowCallback the callback
	 */
	public ScreenSwitch(final GameScreenController controller, AdMode mode, int childIndex, Controller onShowCallback)
	{
		outer = controller;
		this.mode = mode;
		index = childIndex;
		callback = onShowCallback;
		// Screens built with this constructor always show the inner ad switcher and never request
		// other games.
		hasAds = true;
		hasOtherGames = false;
		checkIndex(mode, childIndex);
	}

	/**
	 * Credits screen: inner child 0 in Ads mode, ad area hidden, and other games requested from
	 * the ad view.
	 */
	public ScreenSwitch(GameScreenController controller)
	{
		outer = controller;
		mode = AdMode.Ads;
		index = 0;
		callback = null;
		hasAds = false;
		hasOtherGames = true;
	}

	public final void show(Object arg)
	{
		outer.adController.clearAnimation();
		ViewAnimator flipOuter = outer.switcher, flipInner = outer.adSwitcher;
		// Checked again on each show, because child counts can change after construction, for
		// example after the loading view is removed.
		checkIndex(mode, index);

		switch (mode)
		{
		case Adless:
			// When the child is still a ViewStub, the same call is made twice; both calls are
			// kept.
			if (flipOuter.getChildAt(index) instanceof ViewStub)
			{
				flipOuter.setDisplayedChild(index);
			}

			flipOuter.setDisplayedChild(index);
			break;
		case Ads:
			switchInner(flipOuter, flipInner);
			outer.otherGamesView.setVisibility(View.GONE);
			break;
		case AdsAndOtherGames:
			switchInner(flipOuter, flipInner);
			outer.otherGamesView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// Set even when null, so back handling never goes to a stale screen.
		outer.activeScreen = callback;

		if (callback != null)
		{
			this.callback.bind(arg);
		}

		flipOuter.setVisibility(View.VISIBLE);
		// hasAds only sets the visibility of the inner switcher; the ad view itself is activated
		// in switchInner.
		flipInner.setVisibility(hasAds ? View.VISIBLE : View.GONE);
	}

	private void switchInner(ViewAnimator flipOuter, ViewAnimator flipInner)
	{
		// Outer child 0 holds the inner ad switcher, so every Ads mode screen lives there.
		flipOuter.setDisplayedChild(0);// always switch the parent view to first child

		if (flipInner.getChildAt(index) instanceof ViewStub)
		{
			flipInner.setDisplayedChild(index);
		}

		flipInner.setDisplayedChild(index);

		outer.adController.setActive(true,hasOtherGames);
	}

	/**
	 * Check index.
	 * 
	 * @param mode the mode
	 * @param index the index
	 */
	private void checkIndex(AdMode mode, int index)
	{
		ViewAnimator flipOuter = outer.switcher, flipInner = outer.adSwitcher;

		switch (mode)
		{
		case Adless:
			// An index equal to or above the child count fails here, before any view switch.
			if (flipOuter.getChildCount() <= index)
			{
				throw new IllegalStateException("There is no outer childview with index "
						+ index
						+ ", only "
						+ flipOuter.getChildCount()
						+ " outer views exists. Did you mean an inner view of type Ads?");
			}

			break;
		case AdsAndOtherGames:// note fall through
		case Ads:
			if (flipInner.getChildCount() <= index)
			{
				throw new IllegalStateException("There is no inner childview with index " + index + ", only " + flipInner.getChildCount()
					+ " inner views exists.");
			}

			break;
		default:
			break;
		}
	}
}
