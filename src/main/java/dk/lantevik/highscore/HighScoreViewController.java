/*
 * Drives a two-page highscore screen held in a ViewSwitcher: a rank summary page built from the
 * board's cached rank list and the player's stored best score, and a list page filled from cached
 * or freshly loaded highscore data. The first call to show finds the views inside the activity's
 * layout and attaches listeners. Every call then fills the rank page and calls loadData. loadData
 * either reuses the cache entry for the board or starts a HighscoreLoadTask, whose onDataLoaded
 * callback sets the state. refreshView draws whatever the state field holds: the list, a loading
 * message or an error text. show must run after the layout is inflated; until then refreshView
 * does nothing because rootView is null.
 */
package dk.lantevik.highscore;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import core.AppContextHolder;
import core.CancelClickListener;
import core.HighscoreAdapter;
import core.HighscoreCache;
import core.HighscoreData;
import core.HighscoreEntry;
import core.HighscoreLoadTask;
import core.HighscoreRequest;
import core.LocationInfo;
import core.NameConfirmListener;
import core.RadiusDialog;
import core.RankList;
import core.ViewHelper;

import dk.lantevik.aircontrolfull.R;

import java.util.ArrayList;

/**
 * MVC of Highscore.
 * Start highscore by calling {@link #show(Object)}.
 * To reload data call {@link #reload()}.
 */
public final class HighScoreViewController implements View.OnClickListener {

    /**
     * The three display states refreshView switches on; a new controller starts in loading until
     * loadData or onDataLoaded decides otherwise.
     */
    enum State {

        dataReady, loading, failed;

    }

    /**
     * Set from the request on every show call; boardId is the key for the rank list, the stored
     * scores and the cache entry.
     */
    private int boardId;
    private String playerName;
    /**
     * These are read from AppContextHolder.context when the controller is constructed, so that
     * context must already be set.
     */
    private final String topPercentPrefix = AppContextHolder.context.getString(R.string.gameover_toppercent_1);
    private final String topPercentSuffix = AppContextHolder.context.getString(R.string.gameover_toppercent_2);
    private final String nextRankPrefix = AppContextHolder.context.getString(R.string.gameover_next_rank_1);
    private final String nextRankSuffix = AppContextHolder.context.getString(R.string.gameover_next_rank_2);

    /**
     * Never null, because the constructor rejects a null activity.
     */
    private final HighscoreActivity activity;
    private final int viewSwitcherId;

    /** Switches between the rank view and the highscore list */
    private ViewSwitcher viewSwitcher;

    View rootView;
    HighscoreData highscoreData;
    /**
     * reload reads this field and does nothing while it is loading, so a second load cannot start
     * on top of a running one through the refresh button.
     */
    State state = State.loading;
    Typeface typeface;
    /**
     * Kept so that the OK button can mark a running task as cancelled before the activity
     * finishes.
     */
    private HighscoreLoadTask loadTask;
    private TextView loadingText;
    private TextView topPercentText;
    private TextView nextRankText;
    private TextView nextRankNameText;
    private TextView rankNameText;
    private TextView titleText;

    public HighScoreViewController(final HighscoreActivity activity) {

        if (activity == null) {
            throw new IllegalArgumentException("null activity");
        }

        this.activity = activity;
        this.typeface = activity.getTypeface();
        this.viewSwitcherId = R.id.highscore_viewswitcher;
    }

    /**
     * The edit field starts with the stored name, or empty if none is stored. NameConfirmListener
     * receives this controller along with the field.
     */
    private void showNameDialog() {

        final HighscoreActivity act = this.activity;
        final LayoutInflater factory = LayoutInflater.from(act);
        final View textEntryView = factory.inflate(R.layout.highscore_name_dialog, null);
        final EditText e = (EditText) textEntryView.findViewById(R.id.username_edit);
        e.setText(HighscorePreferenceManager.getHighscoreName(""));
        act.showDialog(new AlertDialog.Builder(act).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.name_dialog_title)
                .setView(textEntryView).setCancelable(true)
                .setPositiveButton(R.string.button_ok, new NameConfirmListener(e, this))
                .setNegativeButton(R.string.button_cancel, new CancelClickListener()).create());
    }

    /**
     * Call this method to start the view.
     * 
     * @param data a valid HighscoreRequest
     */
    public void show(final Object data) {

        // do some setup if required
        if (this.viewSwitcher == null) {
            // Only the first show call looks up the views and wires listeners; later calls reuse
            // them and skip the name prompt.
            this.viewSwitcher = (ViewSwitcher) this.activity.findViewById(this.viewSwitcherId);

            if (this.viewSwitcher == null) {
                throw new IllegalStateException("Unable to find view, is it inflated yet? ViewId=" + this.viewSwitcherId);
            }

            if (this instanceof View.OnClickListener) {
                ViewHelper.attachClickListener(this.viewSwitcher, this);
            }

            this.viewSwitcher.findViewById(R.id.btnhsrankContinue).setOnClickListener(this);
            this.viewSwitcher.findViewById(R.id.hsrank).setOnClickListener(this);
            this.rankNameText = (TextView) this.viewSwitcher.findViewById(R.id.hsrank_text_rank_name);
            this.nextRankText = (TextView) this.viewSwitcher.findViewById(R.id.hsrank_text_next_rank);
            this.nextRankNameText = (TextView) this.viewSwitcher.findViewById(R.id.hsrank_text_next_rank_name);
            this.topPercentText = (TextView) this.viewSwitcher.findViewById(R.id.hsrank_toppercent);
            this.titleText = (TextView) this.viewSwitcher.findViewById(R.id.hsrankTitle);

            this.rootView = this.viewSwitcher.findViewById(R.id.highscore);
            if (this.rootView == null) {
                throw new IllegalStateException("No hs view");
            }

            this.loadingText = (TextView) this.rootView.findViewById(R.id.highscore_loading);
            this.rootView.findViewById(R.id.btnHsOk);
            final Button btnName = (Button) this.rootView.findViewById(R.id.btnHsName);
            final Button btnRadius = (Button) this.rootView.findViewById(R.id.btnHsRadius);
            final Button btnRefresh = (Button) this.rootView.findViewById(R.id.btnHsRefresh);

            btnName.setOnClickListener(this);
            btnRadius.setOnClickListener(this);
            btnRefresh.setOnClickListener(this);

            // With an empty default, an empty result means no name has been stored yet, so the
            // user is asked for one on first display.
            final String name = HighscorePreferenceManager.getHighscoreName("");
            if (name.equals("")) {
                showNameDialog();
            }
        }

        // Copy data
        final HighscoreRequest req = (HighscoreRequest) data;
        // The cast throws ClassCastException if data is not a HighscoreRequest.
        this.boardId = req.boardId;
        this.playerName = req.title;

        // Child 0 is the rank page; clicking the rank page or its continue button calls showNext
        // to flip to the list.
        this.viewSwitcher.setDisplayedChild(0);

        String rankName = "";
        String toppercent = "";
        String nextrankText = "";
        String nextrankNameText = "";

        final RankList rankList = HighscoreCache.getInstance().getRankList(this.boardId);
        final int g = HighscorePreferenceManager.getAllTimeGreatestScore(this.boardId);
        if (rankList.hasRanks()) {
            int idx;

            // The rank index is looked up from the stored all-time best score, which reads as 0
            // when its signature does not match.
            idx = rankList.findIndex(g);

            rankName = rankList.getName(idx);

            final int percent = rankList.getPercent(idx);
            // A percent of 100 or more leaves the top-percent text empty.
            if (percent < 100) {
                toppercent = this.topPercentPrefix + " " + rankList.getPercent(idx) + this.topPercentSuffix;
            }

            if (rankList.isHighest(idx)) {
                nextrankText = AppContextHolder.context.getString(R.string.gameover_rank_highest);
            } else {
                // Example: a best score of 1200 and a gap of 300 give 1500. The next-rank text
                // shows 1500, and the name is rankNames at the index findIndex returns for 1500.
                final int nextRankValue = g + rankList.getRankGap(g);
                nextrankText = this.nextRankPrefix + " " + nextRankValue + " " + this.nextRankSuffix;
                nextrankNameText = AppContextHolder.rankNames[rankList.findIndex(nextRankValue)];
            }
        } else {

            // Without ranks, the rank index stored in preferences is used instead; that getter
            // returns 0 when nothing is stored.
            final int storedRank = HighscorePreferenceManager.getHighScoreRank(this.boardId);
            if (storedRank >= 0) {
                rankName = rankList.getName(storedRank);
            } else {
                rankName = "textrankdname";
            }
        }

        this.titleText.setText(this.playerName);
        this.rankNameText.setText(rankName);
        this.topPercentText.setText(toppercent);
        this.nextRankText.setText(nextrankText);
        this.nextRankNameText.setText(nextrankNameText);
        // Data loading runs at the end of every show call, after the rank page is filled.
        loadData();
    }

    private void loadData() {
        // view is setup and initialized with data
        final HighscoreCache cache = HighscoreCache.getInstance();
        this.highscoreData = cache.dataByBoard.get(this.boardId);

        // A missing or empty cache entry starts a new task. An entry that exists but is not loaded
        // yet means an earlier task is still waiting, so the state is loading and no second task
        // starts.
        if (this.highscoreData == null || this.highscoreData.isEmpty()) {
            this.loadTask = new HighscoreLoadTask(this);
            this.loadTask.start(this.activity, new Integer[] { this.boardId });
            this.state = State.loading;
        } else {

            if (!this.highscoreData.isLoaded()) {
                this.state = State.loading;
                // Task is waiting for server
            } else {
                this.state = State.dataReady;
            }
        }

        // The view is redrawn right away, so the loading message appears while a task runs.
        refreshView();
    }

    /** Callback from loader task */
    public void onDataLoaded(final HighscoreData data) {

        // Null or empty data sets failed and keeps the previous highscoreData.
        if (data == null || data.isEmpty()) {
            this.state = State.failed;
        } else {
            this.highscoreData = data;
            this.state = State.dataReady;
        }
        refreshView();
    }

    /** Main view update */
    public void refreshView() {

        // Returns early when show has not yet found the views.
        final View root = this.rootView;

        if (root == null) {
            return;
        }

        HighscoreAdapter gd;
        ListView gv;
        View pnllbl;

        if (this.state == State.dataReady) {

            final ArrayList<HighscoreEntry> list = this.highscoreData.getEntries();

            // The stored radius chooses the list title, e.g. City appends the city from
            // LocationInfo after the player name.
            final HighscorePreferenceManager.Radius r = HighscorePreferenceManager.getRadius();

            String rd = null;
            switch (r) {

                case City:
                    rd = this.playerName + " " + AppContextHolder.context.getString(R.string.radius_dialog_city) + " "
                            + LocationInfo.getInstance().city;
                    break;

                case Country:
                    rd = this.playerName + " " + AppContextHolder.context.getString(R.string.radius_dialog_country) + " "
                            + LocationInfo.getInstance().country;
                    break;

                case Global:
                    rd = this.playerName + " " + AppContextHolder.context.getString(R.string.radius_dialog_global);
                    break;

                case ZipCode:
                    rd = this.playerName + " " + AppContextHolder.context.getString(R.string.radius_dialog_zipcode) + " "
                            + LocationInfo.getInstance().zipCode;
                    break;

                default:
                    throw new RuntimeException("");
            }

            // ArrayList.clone makes a shallow copy, so the adapter gets its own list object while
            // sharing the entry objects with highscoreData.
            @SuppressWarnings("unchecked")
            final ArrayList<HighscoreEntry> gx = (ArrayList<HighscoreEntry>) list.clone();

            final LayoutInflater li = this.activity.getLayoutInflater();
            final Context context = this.activity.getBaseContext();
            final int rowResourceId = R.layout.highscore_entry;
            final int[] columnIds = new int[] { R.id.hs_entry_rank, R.id.hs_entry_name, R.id.hs_entry_score,
                    R.id.hs_entry_time, R.id.hs_entry_location
            };

            // For an empty list only the message text changes; the list view's visibility stays as
            // it was.
            if (gx.size() == 0) {
                this.loadingText.setText("Empty highscore list. Try and change radius.");

            } else {

                gv = (ListView) root.findViewById(R.id.highscore_list);
                pnllbl = root.findViewById(R.id.hsTitle);

                ((TextView) pnllbl).setText(rd);
                gd = new HighscoreAdapter(li, context, rowResourceId, columnIds, gx, this.typeface);

                gv.setAdapter(gd);

                ((TextView) root.findViewById(R.id.highscore_loading)).setVisibility(View.GONE);
                gv.setVisibility(View.VISIBLE);
            }
        } else if (this.state == State.loading) {
            // While loading, the title shows only the player name and the list is hidden behind
            // the loading text.
            final String selectedPlayerName = this.playerName;
            ((TextView) root.findViewById(R.id.hsTitle)).setText(selectedPlayerName);
            this.loadingText.setText("Loading...");
            this.loadingText.setVisibility(View.VISIBLE);
            ((ListView) root.findViewById(R.id.highscore_list)).setVisibility(View.GONE);
        } else if (this.state == State.failed) {
            // On failure the message is shown, but the list view's visibility is left unchanged.
            final String temp = "Sorry, error loading highscores. Are you online? Try again later.";
            this.loadingText.setText(temp);
            this.loadingText.setVisibility(View.VISIBLE);
        } else {
            throw new RuntimeException("kkk");
        }
    }

    @Override
    public void onClick(final View v) {
        // Dispatches on the clicked view's id; any id not handled below throws
        // IllegalStateException.
        final int btnId = v.getId();
        switch (btnId) {

            // Both the rank page and its continue button flip the switcher to its next child.
            case R.id.hsrank:
            case R.id.btnhsrankContinue:
                this.viewSwitcher.showNext();
                break;

            case R.id.btnHsOk:
                // The task is only flagged as cancelled and the reference dropped.
                if (this.loadTask != null) {
                    this.loadTask.cancelled = true;
                    this.loadTask = null;
                }
                this.activity.finish();
                break;

            case R.id.btnHsName:
                showNameDialog();
                break;

            case R.id.btnHsRadius:
                this.activity.showDialog(RadiusDialog.create(this.activity));
                break;

            case R.id.btnHsRefresh:
                reload();
                break;

            default:
                throw new IllegalStateException("" + btnId + " / " + Integer.toHexString(btnId));
        }
    }

    /** Reload data */
    public void reload() {

        // Reloading happens only from the dataReady or failed state.
        final boolean shouldRefresh = this.state != State.loading;
        // Only update when not already loading
        if (shouldRefresh) {
            // remove dataset from cache and reload.
            final HighscoreCache cache = HighscoreCache.getInstance();
            final int key = this.boardId;
            // Removing the cache entry makes loadData find null and start a fresh task.
            cache.dataByBoard.remove(key);
            loadData();
        }
    }
}
