/*
 * Drives the highscore screen, a view switcher whose first child summarises the player's rank and
 * whose second lists highscores. showRequest wires the views on its first call, fills the rank
 * summary and calls requestRank, which either starts a RankLoadTask or reuses a cached client and
 * sets loadState. The task reports back through onRankLoaded, and updateView renders whichever of
 * the loading, data-ready or failed states is current. Clicks switch children, open the name and
 * radius dialogs, refresh, or close the activity.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.highscore.HighscoreActivity;

import java.util.ArrayList;

public final class HighscorePresenter implements View.OnClickListener {
	private final String nextRankSuffix = AppInfo.getString(R.string.gameover_next_rank_2);
	private final String topPercentSuffix = AppInfo.getString(R.string.gameover_toppercent_2);
	Typeface typeface;
	private final String nextRankPrefix = AppInfo.getString(R.string.gameover_next_rank_1);

	private final String topPercentPrefix = AppInfo.getString(R.string.gameover_toppercent_1);
	/**
	 * Kept so the OK button can cancel them before the activity finishes.
	 */
	private RankLoadTask loadTask;
	private RankWaitTask waitTask;
	private TextView loadingText;
	private TextView rankNameText;
	private TextView nextRankText;
	private TextView topPercentText;
	private TextView titleText;
	private TextView nextRankNameText;
	/**
	 * Client whose highscores updateView shows; RankWaitTask also polls it.
	 */
	HighscoreClient rankData;
	private String title;
	private int rankId;
	private final int viewSwitcherId;
	private ViewSwitcher viewSwitcher;
	private final Activity activity;
	/**
	 * Selects what updateView shows; refresh ignores requests while it is loading.
	 */
	LoadState loadState = LoadState.loading;
	View highscoreView;

	public HighscorePresenter(final HighscoreActivity activity) {
		this.activity = activity;
		this.typeface = activity.getTypeface();
		this.viewSwitcherId = R.id.highscore_viewswitcher;
	}

	/**
	 * Views are looked up and given listeners only on the first call, while viewSwitcher is still
	 * null; later calls just take the new request. When no player name is saved, dialog 1 is
	 * opened to ask for one.
	 */
	public final void showRequest(final Object data) {
		if (viewSwitcher == null) {
			viewSwitcher = (ViewSwitcher) activity.findViewById(viewSwitcherId);
			if (viewSwitcher == null) {
				throw new IllegalStateException("Unable to find view, is it inflated yet? ViewId=" + viewSwitcherId);
			}
			if (this instanceof View.OnClickListener) {
				ViewHelper.setClickListener(viewSwitcher, this);
			}
			viewSwitcher.findViewById(R.id.btnhsrankContinue).setOnClickListener(this);
			viewSwitcher.findViewById(R.id.hsrank).setOnClickListener(this);
			rankNameText = (TextView) viewSwitcher.findViewById(R.id.hsrank_text_rank_name);
			nextRankText = (TextView) viewSwitcher.findViewById(R.id.hsrank_text_next_rank);
			nextRankNameText = (TextView) viewSwitcher.findViewById(R.id.hsrank_text_next_rank_name);
			topPercentText = (TextView) viewSwitcher.findViewById(R.id.hsrank_toppercent);
			titleText = (TextView) viewSwitcher.findViewById(R.id.hsrankTitle);
			highscoreView = viewSwitcher.findViewById(R.id.highscore);
			if (highscoreView == null) {
				throw new IllegalStateException("No hs view");
			}
			loadingText = (TextView) highscoreView.findViewById(R.id.highscore_loading);
			highscoreView.findViewById(R.id.btnHsOk);
			Button nameButton = (Button) highscoreView.findViewById(R.id.btnHsName);
			Button radiusButton = (Button) highscoreView.findViewById(R.id.btnHsRadius);
			final Button refreshButton = (Button) highscoreView.findViewById(R.id.btnHsRefresh);
			nameButton.setOnClickListener(this);
			radiusButton.setOnClickListener(this);
			refreshButton.setOnClickListener(this);
			if (HighscorePrefs.getHighscoreName("").equals("")) {
				activity.showDialog(1);
			}
		}

		this.rankId = ((RankRequest) data).rankId;
		this.title = ((RankRequest) data).title;
		// Child 0 is the rank summary; a click on it or its continue button moves to the list.
		viewSwitcher.setDisplayedChild(0);

		final RankCache cache = RankCache.getInstance();
		final RankTable ranks = cache.getRanks(rankId);
		int greatestScore = HighscorePrefs.getAllTimeGreatestScore(rankId);
		String rankName = "";
		String topPercent = "";
		String nextRank = "";
		String nextRankName = "";
		// With a loaded table the label comes from the all-time best score; the top-percent line
		// appears only under 100, e.g. 15 gives the prefix, a space, then "15" directly followed
		// by the suffix.
		if (ranks.isLoaded()) {
			int index = ranks.findRankIndex(greatestScore);
			rankName = ranks.getLabel(index);
			if (ranks.getTopPercentAt(index) < 100) {
				topPercent = topPercentPrefix + " " + ranks.getTopPercentAt(index) + topPercentSuffix;
			}

			if (ranks.isLastIndex(index)) {
				nextRank = AppInfo.getString(R.string.gameover_rank_highest);
				nextRankName = "";
			} else {
				// E.g. a best of 1200 with 300 to go gives a target of 1500, whose index names the
				// next rank.
				int distance =  ranks.getDistanceToNextRank(greatestScore);
				int nextRankTarget = greatestScore + distance;
				nextRank = nextRankPrefix + " " + nextRankTarget + " " + nextRankSuffix;
				int nextRankIndex = ranks.findRankIndex(nextRankTarget);
				nextRankName = AppInfo.ranks[nextRankIndex];

			}
		} else {
			// Without a loaded table the rank saved in HighscorePrefs labels the player instead.
			int rank = HighscorePrefs.getHighScoreRank(rankId);
			if (rank >= 0) {
				rankName = ranks.getLabel(rank);
			} else {
				rankName = "textrankdname";
			}

		}

		titleText.setText(title);
		rankNameText.setText(rankName);
		topPercentText.setText(topPercent);
		nextRankText.setText(nextRank);
		nextRankNameText.setText(nextRankName);

		requestRank();
	}

	/**
	 * A missing or failed cached client starts a new load task; a client not yet requested only
	 * marks the state as loading, and a requested one is shown at once. The view is updated in
	 * every case.
	 */
	private void requestRank() {
		final RankCache cache = RankCache.getInstance();
		this.rankData = (HighscoreClient) cache.cachedClients.get(rankId);
		if (rankData == null || rankData.isFailed()) {
			
			loadTask = new RankLoadTask(this);
			loadTask.execute(new Integer[]{rankId});
			loadState = LoadState.loading;
			
		} else if (!rankData.isRequested()) {
			
			loadState = LoadState.loading;
					
		} else {
			loadState = LoadState.dataReady;
		}
		
		updateView();
	}

	/**
	 * Receives each task's result; null or a failed client switches to the failed message instead
	 * of the list.
	 */
	final void onRankLoaded(final HighscoreClient rankData) {
		if (rankData != null && !rankData.isFailed()) {
			this.rankData = rankData;
			loadState = LoadState.dataReady;
		} else {
			loadState = LoadState.failed;
		}
		updateView();
	}

	/**
	 * Does nothing until showRequest has found highscoreView.
	 */
	public final void updateView() {
		final View view = highscoreView;
		if (view != null) {
			if (loadState == LoadState.dataReady) { 
				final ArrayList list = rankData.getHighscores();
				String label;
				// The list title names the current radius scope and, except for Global, the city,
				// country or postal code from LocationResolver.
				switch (HighscorePrefs.getHighscoreRadius()) {
					case City :
						label = this.title + " " + AppInfo.getString(R.string.radius_dialog_city) + " " + LocationResolver.getInstance().city;
						break;
					case Global:
						label = this.title + " " + AppInfo.getString(R.string.radius_dialog_global);
						break;
					case Country:
						label = this.title + " " + AppInfo.getString(R.string.radius_dialog_country) + " " + LocationResolver.getInstance().country;
						break;
					case ZipCode:
						label = this.title + " " + AppInfo.getString(R.string.radius_dialog_zipcode) + " " + LocationResolver.getInstance().postalCode;
						break;
					default:
						throw new RuntimeException("");
				}
				// The adapter gets a shallow copy, so adding to or removing from the client's list
				// does not change the rows on screen.
				ArrayList highscores = (ArrayList) list.clone();
				LayoutInflater inflater = activity.getLayoutInflater();
				Context context = activity.getBaseContext();
				// An empty list shows a hint in the loading text rather than an empty list view.
				if (highscores.size() == 0) {
					loadingText.setText("Empty highscore list. Try and change radius.");
				} else {
					ListView listView = (ListView) view.findViewById(R.id.highscore_list);
					TextView titleText = (TextView) view.findViewById(R.id.hsTitle);
					titleText.setText(label);
					final HighscoreAdapter adapter = new HighscoreAdapter(inflater, context, R.layout.highscore_entry, new int[]{R.id.hs_entry_rank, R.id.hs_entry_name, R.id.hs_entry_score, R.id.hs_entry_time, R.id.hs_entry_location}, highscores, typeface);
					listView.setAdapter(adapter);
					
					TextView loading = (TextView) view.findViewById(R.id.highscore_loading);
					loading.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			} else if (loadState == LoadState.loading) {
				String title = this.title;
	            TextView titleText = (TextView) view.findViewById(R.id.hsTitle);
	            titleText.setText(title);
	            loadingText.setText("Loading...");
	            loadingText.setVisibility(View.VISIBLE);
	            view.findViewById(R.id.highscore_list).setVisibility(View.GONE);				
			} else if (loadState == LoadState.failed) {
				loadingText.setText("Sorry, error loading highscores. Are you online? Try again later.");
				loadingText.setVisibility(View.VISIBLE);
			} else {
				throw new RuntimeException("kkk");
			}

		}

	}

	/**
	 * Continue and the rank summary return right after switching children; OK cancels any running
	 * tasks before finishing the activity; unknown ids throw. An OutOfMemoryError from any branch
	 * goes to CrashHandler.
	 */
	@Override
	public final void onClick(final View view) {
		try {
			switch (view.getId()) {
				case R.id.btnhsrankContinue:
				case R.id.hsrank:
					viewSwitcher.showNext();
					return;
				case R.id.btnHsRadius:
					activity.showDialog(2);
					break;
				case R.id.btnHsName:
					activity.showDialog(1);
					break;
				case R.id.btnHsOk:
					if (loadTask != null) {
						loadTask.cancel();
						loadTask = null;
					}

					if (waitTask != null) {
						waitTask.cancel();
						waitTask = null;
					}

					activity.finish();
					break;
				case R.id.btnHsRefresh:
					refresh();
					break;
				default:
					throw new IllegalStateException("" + view.getId() + " / " + Integer.toHexString(view.getId()));
			}
		} catch (OutOfMemoryError e) {
			app.game.CrashHandler.handleOutOfMemory(e, Globals.activity);
		}
	}

	/**
	 * Ignored while loading; otherwise the cached client for this rank id is dropped so
	 * requestRank starts a fresh load.
	 */
	public final void refresh() {
		if (loadState != LoadState.loading) {
			final RankCache cache = RankCache.getInstance();
			cache.cachedClients.remove(Integer.valueOf(rankId));
			requestRank();
		}
	}
}
