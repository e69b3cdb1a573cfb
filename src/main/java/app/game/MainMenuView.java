/*
 * Main menu controller that reacts to the menu buttons and adapts the shared other-games button.
 * The constructor registers this as click listener through ViewHelper. When other games are not to
 * be shown, it removes that button from its table row and moves the high score button into column
 * 1. bind and onClick both use isOtherGamesAvailable, so the button's label and its action always
 * agree.
 */
package app.game;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;

import dk.lantevik.aircontrolfull.PreferenceActivity;
import dk.lantevik.aircontrolfull.R;

public final class MainMenuView implements View.OnClickListener, Controller {

   private final GameScreenController screen;
   private final Button otherGamesButton;

   public MainMenuView(GameScreenController screen, View mainView) {
      this.screen = screen;
      this.otherGamesButton = (Button) mainView.findViewById(R.id.btnFcOtherGames);
      ViewHelper.setClickListener((ViewGroup) mainView, this);

      // The high score button takes over column 1 to fill the gap left by the removed button in
      // the same row.
      if (!AppInfo.shouldShowOtherGamesButton()) {
         Button highscore = (Button) mainView.findViewById(R.id.btnFcMainHighScores);
         TableRow highscoreTableRow = (TableRow) mainView.findViewById(R.id.rowHighcoreGames);
         highscoreTableRow.removeView(otherGamesButton);
         TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) highscore.getLayoutParams();
         layoutParams.column = 1;
      }
   }

   @Override
   public final void onClick(View clickedView) {
      try {
         SoundManager.playSound(SoundManager.menuSound);
         switch (clickedView.getId()) {
            case R.id.btnFcMainStart: {
               GameScreenController s = this.screen;
               // Show the examples if it is cargo mode and the user has not tried it yet
               if ((s.currentMap.type == MapType.CargoMap)
                     && !GamePreferences.preferences.getBoolean("playedCargoMode",
                           false)) {
                  s.showHelp(true);
               } else {
                  s.startGame();
               }
               break;
            }

            case R.id.btnFcSelectAirfield: {
               // "Select airfield"
               this.screen.showResults();
               break;
            }
            case R.id.btnFcMainHelp: {
               // "Help"
               this.screen.showHelp(false);
               break;
            }
            case R.id.btnFcMainPreferences: {
               // "Preferences"
               this.screen.activity.startActivityForResult(new Intent(this.screen.activity,
                     PreferenceActivity.class), 1);
               break;
            }
            case R.id.btnFcMainHighScores: {
               // show highscore
               this.screen.openHighscores();
               break;
            }
            case R.id.btnFcOtherGames: {
               // True in the full version or when the ad state is unlocked; otherwise the same
               // button, labelled remove ads by bind, opens highscoreScreen with a null value.
               if (this.isOtherGamesAvailable()) {
                  // "Other games"
                  this.screen.activity.openOtherAppsMarket();
               } else {
                  // "Remove ads"
                  this.screen.highscoreScreen.show(null);
               }
               break;
            }
            default:
               // Any other id throws; an OutOfMemoryError is handed to CrashHandler with the
               // screen's activity.
               throw new IllegalStateException("id: "
                     + clickedView.getId());
         }

      } catch (OutOfMemoryError e) {
         CrashHandler.handleOutOfMemory(e, this.screen.activity);
      }
   }

   private boolean isOtherGamesAvailable() {
      return AppInfo.fullVersion || this.screen.adState.isUnlocked();
   }

   @Override
   public final void bind(Object value) {
      if (isOtherGamesAvailable()) {
         this.otherGamesButton.setText(R.string.button_other_games);
      } else {
         this.otherGamesButton.setText(R.string.remove_ads);
      }
   }

   @Override
   public final boolean handleBack() {
      // Returning false leaves the back key to be handled outside this menu.
      return false;
   }
}
