/*
 * Drives the airfield screen, which pages through maps. For an unlocked map it shows the map's
 * stats and any rank change; for a locked map it shows the purchase and miles-unlock options. The
 * base bind runs populate once to wire views and listeners, and then bind stores the state's
 * index, mode and map and calls updateView. The prev/next buttons and the cargo checkbox reload
 * the map through the game view's selectMap and redraw the screen. handleBack restores the saved
 * map if the current one is locked, stores any changed rank and returns to the main menu.
 */
package app.game;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.aircontrolfull.inapppurchase.PurchaseStateHelper.PurchaseState;

public final class AirfieldController extends ScreenBase {
	private TextView highscoreView;
	private TextView rankView;
	private TextView messageView;
	private TextView totalLandedView;
	private TextView maxInAirView;
	private TextView flightTimeView;
	private Button okButton;
	/**
	 * Package-private because CargoModeListener reloads the map at this index.
	 */
	int selectedIndex;
	/**
	 * Index held at bind time; handleBack returns to it when the user leaves on a locked map.
	 */
	private int savedIndex;
	private MapDefinition map;
	private TextView titleView;
	private View tableView;
	private View purchaseView;
	private LinearLayout upgradeLayout;
	private LinearLayout unlockLayout;
	private TextView unlockHeadlineView;
	private TextView unlockTextView;
	private CheckBox cargoCheckBox;
	private MapType gameMode;
	/**
	 * Kept so setCargoChecked can detach and reattach the same listener.
	 */
	private CompoundButton.OnCheckedChangeListener cargoListener;
	private final UnlockRegistry unlocks;

	public AirfieldController(GameScreenController gameView, UnlockRegistry unlocks) {
		super(gameView, R.id.view_airfield);
		this.unlocks = unlocks;
	}

	@Override
	public final void bind(Object object) {
		super.bind(object);
		// Uses 3 dip of bottom padding while ads show, and 10 otherwise.
		setBottomPadding(this.container, Globals.isShowingAds() ? 3 : 10);
		AirfieldState state = (AirfieldState) object;
		this.selectedIndex = this.savedIndex = state.index;
		this.gameMode = state.mode;
		this.map = state.map;
		this.updateView();
	}

	@Override
	protected final void populate() {
		View vg = this.container;
		this.okButton = (Button) vg.findViewById(R.id.btnAirfieldOk);
		this.okButton.setOnClickListener(this);
		this.titleView = (TextView) vg.findViewById(R.id.afTitle);
		this.tableView = vg.findViewById(R.id.afTable);
		this.purchaseView = vg.findViewById(R.id.afPurchase);
		this.purchaseMessageView = (TextView) vg.findViewById(R.id.afPurchaseMessage);
		this.upgradeLayout = (LinearLayout) vg.findViewById(R.id.afUpgradeToFull);
		this.unlockLayout = (LinearLayout) vg.findViewById(R.id.afMilesUnlock);
		this.unlockHeadlineView = (TextView) vg.findViewById(R.id.afUnlockHeadline);
		this.unlockTextView = (TextView) vg.findViewById(R.id.afUnlockText);
		this.upgradeLayout.setOnClickListener(this);
		this.unlockLayout.setOnClickListener(this);
		this.highscoreView = (TextView) vg.findViewById(R.id.afHighscoreValue);
		this.rankView = (TextView) vg.findViewById(R.id.afRankValue);
		this.messageView = (TextView) vg.findViewById(R.id.afMessage);
		this.totalLandedView = (TextView) vg.findViewById(R.id.afTotalLandedValue);
		this.maxInAirView = (TextView) vg.findViewById(R.id.afMaxInAirValue);
		this.flightTimeView = (TextView) vg.findViewById(R.id.afFlightTimeValue);
		this.cargoCheckBox = (CheckBox) vg.findViewById(R.id.gameModeCargo);
		this.cargoListener = new CargoModeListener(this);
		this.cargoCheckBox.setOnCheckedChangeListener(this.cargoListener);
		// Only outside the full version does a miles award refresh the unlock text. Populate runs
		// once per controller, so this listener is added once.
		if (!AppInfo.fullVersion) {
			OfferWallManager.instance.addListener(new AirfieldRefreshListener(this));
		}
	}

	private TextView purchaseMessageView;

	final void refreshUnlockText() {
		// 100 miles unlock a map. Below that, the text asks for more miles; with 40 miles, for
		// example, it says to earn 100 and that you have 40.
		if (100 > OfferWallManager.getMiles()) {
			this.unlockTextView.setText(AppInfo.getString(R.string.earn) + " 100 " + AppInfo.getString(R.string.miles_to_unlock_this_map_you_have) + " " + OfferWallManager.getMiles() + ".");
			this.unlockHeadlineView.setText(AppInfo.getString(R.string.earn_miles));
		} else {
			this.unlockTextView.setText(AppInfo.getString(R.string.unlock_this_map_for) + " 100 " + AppInfo.getString(R.string.miles_period_you_have) + " " + OfferWallManager.getMiles() + ".");
			this.unlockHeadlineView.setText(AppInfo.getString(R.string.unlock_this_map));
		}
	}

	final void updateView() {
		this.titleView.setText(this.map.title);
		// Unlocked maps show stats, rank and the cargo option. Locked maps hide these and show the
		// purchase options, with the OK button disabled.
		if (isUnlocked(this.map, this.unlocks)) {
			String mname = this.map.getDisplayName();
			this.okButton.setText(R.string.button_select);
			this.cargoCheckBox.setVisibility(View.VISIBLE);
			this.tableView.setVisibility(View.VISIBLE);
			this.messageView.setVisibility(View.VISIBLE);
			this.purchaseMessageView.setVisibility(View.GONE);
			this.purchaseView.setVisibility(View.GONE);
			this.okButton.setEnabled(true);
			// Clears the dimming filter that the locked branch may have left.
			this.okButton.getBackground().setColorFilter(null);
			this.okButton.setTextColor(Color.WHITE);
			int score = HighscorePrefs.getAllTimeGreatestScore(MapDefinition.hashName(this.map.getDisplayName()));
			int rank = HighscorePrefs.getHighScoreRank(MapDefinition.hashName(this.map.getDisplayName()));
			RankTable rt = RankCache.getInstance().getRanks(MapDefinition.hashName(mname));
			// newRank is where the all-time best score falls in the rank table, and rank is the
			// stored one. When no rank is stored (-1), the new one is taken, so no change message
			// appears.
			int newRank = rt.findRankIndex(score);
			if (rank == -1 && newRank != -1) {
				rank = newRank;
			}
			this.highscoreView.setText("" + score);
			this.rankView.setText("" + rt.getLabel(newRank));
			// Per-map landed count, 0 when the key is missing.
			this.totalLandedView.setText("" + GamePreferences.preferences.getInt("totalLandedPlanes" + mname, 0));
			this.maxInAirView.setText("" + GamePreferences.getMaxInAir(mname));
            final TextView tv = this.flightTimeView;
            StringBuilder b = new StringBuilder();
            // Stored in milliseconds; whole seconds go to formatTime.
            long l = GamePreferences.preferences.getLong("flightTime_" + mname, 0) / 1000;
            b.append(formatTime(l));
            tv.setText(b.toString());
			this.messageView.setVisibility(View.VISIBLE);
			this.okButton.setClickable(true);
			// Both messages name the label of the stored rank. The decrease message adds
			// getRankAt's value for that rank only when that value is positive.
			if ((newRank < rank) &&
					(newRank != -1) &&
					(rank != -1)) {
				String str = AppInfo.getString(R.string.map_score_decreased_1) + " " + rt.getLabel(rank) + AppInfo.getString(R.string.map_score_period);
				int nextRank = rt.getRankAt(rank);
				if (nextRank > 0) {
					str = str + " " + AppInfo.getString(R.string.map_score_decreased_2) + " " + nextRank + " " + AppInfo.getString(R.string.map_score_decreased_3);
				}
				this.messageView.setText(str);
			} else if ((newRank > rank) && (newRank != -1) && (rank != -1)) {
				String str = AppInfo.getString(R.string.map_rank_increased_1) + " " + rt.getLabel(rank) + AppInfo.getString(R.string.map_score_period);
				this.messageView.setText(str);
			} else {
				this.messageView.setText("");
				// With no message, the view is GONE when BuildFlags.supportsApi4 is set and
				// INVISIBLE otherwise.
				this.messageView.setVisibility(BuildFlags.supportsApi4 ? View.GONE : View.INVISIBLE);
			}
			if (this.map.supportsCargo()) {
				this.cargoCheckBox.setText(R.string.map_game_type_cargo);
				this.cargoCheckBox.setVisibility(View.VISIBLE);
				// Set without triggering CargoModeListener, which would otherwise reload the map
				// and call updateView again.
				setCargoChecked(this.map.type == MapType.CargoMap);
			} else {
				this.cargoCheckBox.setVisibility(View.GONE);
			}
		} else {
			this.messageView.setText(R.string.purchase_map);
			this.messageView.setVisibility(View.GONE);
			this.cargoCheckBox.setVisibility(View.GONE);
			this.tableView.setVisibility(View.GONE);
			this.purchaseView.setVisibility(View.VISIBLE);
			this.purchaseMessageView.setVisibility(View.VISIBLE);
			this.okButton.setEnabled(false);
			// Multiplying by translucent white dims the disabled button, and the text gets the
			// same colour.
			this.okButton.getBackground().setColorFilter(0x55FFFFFF, PorterDuff.Mode.MULTIPLY);
			this.okButton.setTextColor(0x55FFFFFF);
			refreshUnlockText();
		}
	}

    /**
     * Formats seconds as H:MM:SS, with hours unpadded. For example, 3725 gives 1 hour, 2 minutes
     * and 5 seconds, so "1:02:05".
     */
    static String formatTime(long totalSeconds) {
        long hours = totalSeconds / 3600;
        totalSeconds -= hours * 3600;
        long minutes = totalSeconds / 60;
        totalSeconds -= minutes * 60;
        StringBuffer buffer = new StringBuffer();
        buffer.append(hours + ":");
        if (minutes < 10) {
            buffer.append("0");
        }
        buffer.append(minutes + ":");
        if (totalSeconds < 10) {
            buffer.append("0");
        }
        buffer.append(totalSeconds);
        return buffer.toString();
    }

	/**
	 * A map is open when any one of these holds: it is not scrollable, the full version is
	 * unlocked, debug is on, the registry holds an unlock for its class, or its purchase state is
	 * Purchased.
	 */
	public static boolean isUnlocked(MapDefinition map, UnlockRegistry unlocks) {
		return !map.scrollable || (AppInfo.fullVersion && Globals.isFullVersionUnlocked()) || AppInfo.debug || unlocks.hasUnlock(map.getClass()) || UnlockChecker.stateOf(map).equals(PurchaseState.Purchased);
	}

	public final void onClick(View v) {
		// Every click plays the menu sound. An OutOfMemoryError goes to the crash handler instead
		// of propagating.
		try {
			SoundManager.playSound(SoundManager.menuSound);
			switch (v.getId()) {
			case R.id.afUpgradeToFull:
				this.gameView.activity.openFullVersionMarket();
				break;
			case R.id.afMilesUnlock:
				// With 100 or more miles, 100 are spent, the unlock flag is stored under the map
				// class's key, results are shown and the unlock is tracked. With fewer, the offer
				// wall opens.
				if (OfferWallManager.getMiles() < 100) {
					OfferWallManager.instance.showFeaturedApp(true);
				} else {
					OfferWallManager.subtractMiles(100);
					UnlockRegistry unlocks = this.unlocks;
					unlocks.store.putBoolean(UnlockRegistry.keyFor(this.map.getClass()), true);
					this.gameView.showResults();
					EventTracker tracker = new EventTracker();
					tracker.track("ACMAP" + this.map.getClass().getSimpleName());
				}
				break;
			case R.id.btnAirfieldOk:
				handleBack();
				break;
			case R.id.btnAirfieldPrev:
				setCargoChecked(false);
				// Wraps backwards: from 0 the index becomes -1, and adding the map count gives the
				// last map. Cargo is unchecked silently and the map loads in air-control mode.
				int previous = --selectedIndex < 0 ? selectedIndex + gameView.mapClasses.size() : selectedIndex;
				selectedIndex = previous;
				loadMap(selectedIndex, MapType.AirControl);
				updateView();
				break;
			case R.id.btnAirfieldNext:
				setCargoChecked(false);
				// Wraps forwards: from the last index it reaches the map count and becomes 0.
				int next = ++selectedIndex == gameView.mapClasses.size() ? 0 : selectedIndex;
				selectedIndex = next;
				loadMap(selectedIndex, MapType.AirControl);
				updateView();
				break;
			case R.id.gameModeCargo:
				// Check changes are handled by CargoModeListener.
				break;
			default:
				throw new IllegalStateException("id: " + v.getId() + " / " + Integer.toHexString(v.getId()));
			}
		} catch (OutOfMemoryError error) {
			CrashHandler.handleOutOfMemory(error, Globals.activity);
		}
	}

	public final boolean handleBack() {
		// Leaving on a locked map reloads the map saved at bind time, and the stats below use it.
		if (!isUnlocked(this.map, this.unlocks)) {
			this.selectedIndex = this.savedIndex;
			this.map = this.gameView.selectMap(this.selectedIndex, this.gameMode);
		}
		String mname = this.map.getDisplayName();
		int score = HighscorePrefs.getAllTimeGreatestScore(MapDefinition.hashName(this.map.getDisplayName()));
		int rank = HighscorePrefs.getHighScoreRank(MapDefinition.hashName(this.map.getDisplayName()));
		RankTable rt = RankCache.getInstance().getRanks(MapDefinition.hashName(mname));
		int newRank = rt.findRankIndex(score);
		// The rank is stored only when it changed and the score falls in the table; -1 is never
		// saved.
		if (newRank != rank) {
			if (newRank != -1) {
				HighscorePrefs.setHighScoreRank(newRank, MapDefinition.hashName(this.map.getDisplayName()));
			}
		}
		this.gameView.showMainMenu();
		return true;
	}

	private void setCargoChecked(boolean checked) {
		// Detaching the listener keeps setChecked from reloading the map.
		this.cargoCheckBox.setOnCheckedChangeListener(null);
		this.cargoCheckBox.setChecked(checked);
		this.cargoCheckBox.setOnCheckedChangeListener(this.cargoListener);
	}

	void loadMap(int index, MapType type) {
		this.map = this.gameView.selectMap(index, type);
	}
}
