/*
 * Shows the end-of-round screen and then folds the round into the stored per-airfield records.
 * populate caches the text views from the container, and bind, which writes into those cached
 * views, takes a GameOverData. bind compares its score with the stored best score and rank, fills
 * the rank texts from the map's RankTable, then saves the new bests, total flight time, peak
 * planes in the air and landed count. It may also show the rating dialog. onClick sends the three
 * buttons to a new game, the high scores or the main menu.
 */
package app.game;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.R;

public final class GameOverView extends ScreenBase {

   private TextView scoreTextLabel;
   private TextView scoreNumberText;
   private TextView rankNameText;
   private TextView topPercentText;
   private TextView nextRankText;
   private TextView congratsText;
   
   /**
    * Loaded once at construction; the top-percent line is built as label + " " + percent + suffix,
    * with no space before the suffix.
    */
   private final String topPercentLabel = AppInfo.getString(R.string.gameover_toppercent_1);
   private final String topPercentSuffix = AppInfo.getString(R.string.gameover_toppercent_2);
   private final String nextRankPrefix = AppInfo.getString(R.string.gameover_next_rank_1);
   private final String nextRankSuffix = AppInfo.getString(R.string.gameover_next_rank_2);

   public GameOverView(GameScreenController screen) {
      super(screen, R.id.view_gameover);
   }

   @Override
   protected final void populate() {
      View v = this.container;
      scoreTextLabel = (TextView) v.findViewById(R.id.go_text_scoretext);
      scoreNumberText = (TextView) v.findViewById(R.id.go_text_scorenumber);
      rankNameText = (TextView) v.findViewById(R.id.go_text_rankname);
      topPercentText = (TextView) v.findViewById(R.id.go_text_toppercent);
      nextRankText = (TextView) v.findViewById(R.id.go_text_next_rank);
      congratsText = (TextView) v.findViewById(R.id.go_text_congratulations);
   }

   /**
    * An unknown button id throws IllegalStateException with the id in decimal and hex; an
    * OutOfMemoryError from any branch goes to CrashHandler instead of propagating.
    */
   @Override
   public final void onClick(View clickedView) {
      try {
         SoundManager.playSound(SoundManager.menuSound);

         switch (clickedView.getId()) {
            case R.id.btnGoPlayAgain: {
               gameView.startGame();
               break;
            }
            case R.id.btnGoHighScores: {
               // The game is reset before the high scores open, the same reset the main menu
               // button does.
               this.gameView.resetGame();
               this.gameView.openHighscores();
               break;
            }
            case R.id.btnGoMainMenu: {
               // Reset game state
               this.gameView.resetGame();
               break;
            }
            default:
               throw new IllegalStateException("id: "
                     + clickedView.getId() + " / "
                     + Integer.toHexString(clickedView.getId()));
         }
      } catch (OutOfMemoryError e) {
         CrashHandler.handleOutOfMemory(e, Globals.activity);
      }
   }

   @Override
   public final void bind(Object paramObject) {
      super.bind(paramObject);

      // The bottom padding is 3 while ads are showing and 10 otherwise.
      this.setBottomPadding(this.container, Globals.isShowingAds() ? 3 : 10);

      GameOverData data = (GameOverData) paramObject;
      int score = data.stats.getValue();
      long flightTime = data.flightTimeMs;
      int maxInAir = data.maxInAir;

      String airfieldName = data.airfieldName;
      String summary = data.summary;

      // Which map (hash code used as ID)
      int mapHash = MapDefinition.hashName(airfieldName);

      // On screens lower than 250 px with ads, every side gets 5 px, replacing the bottom padding
      // set above.
      if (ScreenInfo.getScreenHeight() < 250 && Globals.isShowingAds()) {
         this.container.setPadding(5, 5, 5, 5);
      }

      // The rank table is keyed by the same name hash as mapHash, so ranks and stored bests refer
      // to the same map.
      RankTable mapRanks =
            RankCache.getInstance().getRanks(MapDefinition.hashName(airfieldName));
      // Find current rank
      int rank = mapRanks.findRankIndex(score);

      // Set the score label, a new high score is shown in gold
      final int goldColor = 0xFFFFFF00;
      // This reads the stored best before trySetAllTimeGreatestScore updates it further down, so a
      // beaten record is still detected; moving that update above this would stop both this check
      // and the later congratulation check from ever firing.
      if (score > HighscorePrefs.getAllTimeGreatestScore(mapHash)) {
         this.scoreTextLabel.setText(R.string.gameover_new_high_score); // new high score
         this.scoreNumberText.setTextColor(goldColor);
      } else {
         this.scoreTextLabel.setText(R.string.gameover_aircrafts_landed);
         this.scoreNumberText.setTextColor(Color.WHITE);
      }
      // score body of screen
      this.scoreNumberText.setText("" + score);

      // old rank
      final int oldRank = HighscorePrefs.getHighScoreRank(mapHash);
      
      // The rank label keeps its color between binds, so it is reset to white before a possible
      // gold highlight below.
      this.rankNameText.setTextColor(Color.WHITE);

      // if there is a rank list
      if (mapRanks.isLoaded()) {

         rank = mapRanks.findRankIndex(score);
         // body top of screen
         String rankName = mapRanks.getLabel(rank);
         this.rankNameText.setText(rankName);
         // body center of screen
         if (mapRanks.getTopPercentAt(rank) < 100) {
            // For example, a top percent of 5 gives label + " 5" + suffix; at 100 or above the
            // line is left empty.
            topPercentText.setText(topPercentLabel + " "
                  + mapRanks.getTopPercentAt(rank) + this.topPercentSuffix);
         } else {
            topPercentText.setText("");
         }

         // Only the first matching message shows: beyond the top score, then a rank above the
         // stored rank (which also turns the rank name gold), then a beaten stored best, else
         // nothing.
         if (mapRanks.isAboveTopScore(score)) {
            congratsText.setText(R.string.gameover_congratulations_alltime_highest);
         } else if (rank > oldRank) {
            congratsText.setText(R.string.gameover_congratulations_newrank);
            this.rankNameText.setTextColor(goldColor);
         } else if (score > HighscorePrefs.getAllTimeGreatestScore(mapHash)) {
            congratsText.setText(R.string.gameover_congratulations_newhighscore);
         } else {
            congratsText.setText("");
         }

         // body bottom of screen
         if (mapRanks.isAtOrBeyondLast(score)) {
            // At or past the last rank there is no next rank to name, so a fixed text is shown.
            nextRankText.setText(R.string.gameover_rank_highest);
         } else {
            // The target is the score plus the points still needed, e.g. score 120 and 30 needed
            // gives 150, and the rank name is looked up in AppInfo.ranks at the index the table
            // gives for 150.
            int needed = mapRanks.getDistanceToNextRank(score);
            int requiredNeeded = score + needed;
            // find rank name in rank list in game resources
            String strRankName = AppInfo.ranks[mapRanks.findRankIndex(requiredNeeded)];
            nextRankText.setText(this.nextRankPrefix + " " + requiredNeeded
                  + " " + this.nextRankSuffix + " " + strRankName);
         }
      } else {
         // Set error texts instead
         rankNameText.setText(R.string.gameover_rank_unavailable);
      }

      // The stored rank is only raised, never lowered; when the table is not loaded, rank is the
      // index found before the loaded check.
      HighscorePrefs.setHighScoreRankIfHigher(rank, mapHash);

      // update all time high score
      HighscorePrefs.trySetAllTimeGreatestScore(score, mapHash);

      // == Save the statistics of this map

      // get total flight time
      String flightTimeKey = "flightTime_" + airfieldName;
      // Flight time accumulates under a per-airfield key, e.g. 60000 stored plus 45000 this round
      // stores 105000; each write is committed and then reported to the backup manager.
      long logFlightTime =
            GamePreferences.preferences.getLong(flightTimeKey, 0);
      // get an editor to change preferences
      SharedPreferences.Editor editor = GamePreferences.preferences.edit();
      // put the new time
      long timePlayed = logFlightTime + flightTime;
      editor.putLong(flightTimeKey, timePlayed);
      // commit preferences
      editor.commit();
      // back up
      GamePreferences.backupManager.dataChanged();

      // most planes in the air, from previous records
      int oldMaxInAir = GamePreferences.getMaxInAir(airfieldName);
      // get an editor to change preferences
      SharedPreferences.Editor maxInAirEditor = GamePreferences.preferences.edit();
      // put the new maximum
      maxInAirEditor.putInt("maxInAir_"
            + airfieldName, Math.max(oldMaxInAir, maxInAir));
      // commit preferences
      maxInAirEditor.commit();
      // back up
      GamePreferences.backupManager.dataChanged();

      // add to the total of landed planes
      GamePreferences.addLandedPlanes(score, airfieldName);

      AirControlActivity activity = this.gameView.activity;
      // The counter grows by one every game over; once it reaches 35 the shown flag is stored
      // before the dialog opens, so the dialog appears only once.
      int rateGameCount = Preferences.prefs.incrementInt(R.string.prefKeyRateGameCounter);
      boolean rateDialogShown = Preferences.prefs.getBooleanByKey(R.string.prefKeyShownRateGameDialog);
      if (rateGameCount >= 35 && rateDialogShown == false) {
         Preferences.prefs.putBooleanByKey(R.string.prefKeyShownRateGameDialog, true);
         activity.showDialog(DialogType.RATE_THE_GAME_DIALOG.ordinal());
      }

      Preferences.prefs.incrementInt(R.string.prefKeyNumberOfGamesPlayed);
      Preferences.prefs.putInt("iaplayed", 1);
   }

   @Override
   public final boolean handleBack() {
      // Only clicking on the menu should bring the user out
      return true;
   }
}
