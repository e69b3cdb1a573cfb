/*
 * In-game pause menu with a sound toggle, resume, help and a main-menu button. The sound button is
 * found once in the constructor through the activity's view_ingame layout, so populate has nothing
 * to do. The main-menu button and the back key share handleBack, which asks for confirmation in a
 * dialog instead of leaving directly.
 */
package app.game;

import android.view.View;
import android.widget.Button;

import dk.lantevik.aircontrolfull.R;

public final class InGameMenuView extends ScreenBase {

   final Button soundButton;

   public InGameMenuView(GameScreenController screen) {
      super(screen, R.id.view_ingame);
      // Looked up through the activity rather than the container because this runs in the
      // constructor, before any populate step.
      soundButton =
            (Button) screen.activity.findViewById(R.id.view_ingame)
                  .findViewById(R.id.btnInGameSoundAllSound);
   }

   @Override
   protected final void populate() {
   }

   @Override
   public final void onClick(View clickedView) {
      try {

         SoundManager.playSound(SoundManager.menuSound);

         switch (clickedView.getId()) {
            // The stored preference is the single source of truth: it is inverted first, then read
            // again to switch the sound system and choose the matching icon, so all three stay in
            // step.
            case R.id.btnInGameSoundAllSound: {
               // Toggle all sound
               Preferences.prefs.putBooleanByKey(
                     R.string.prefKeySoundOn, !Preferences.prefs.getBooleanByKey(R.string.prefKeySoundOn));
               // change in sound system
               SoundManager.setEnabled(Preferences.prefs.getBooleanByKey(R.string.prefKeySoundOn));
               // change icon

               if (Preferences.prefs.getBooleanByKey(R.string.prefKeySoundOn)) {
                  soundButton.setBackgroundResource(R.drawable.button_sound_is_on);
               } else {
                  soundButton.setBackgroundResource(R.drawable.button_sound_is_off);
               }
               break;
            }

            case R.id.btnFcResume: {
               // "Continue game"
               this.gameView.onBackPressed();
               break;
            }
            case R.id.btnFcInstructions: {
               // "Help"
               this.gameView.showHelp(false);
               break;
            }
            case R.id.btnFcMainMenu: {
               // "Main menu"
               this.handleBack();

               break;
            }
            default:
               // Any other id throws; an OutOfMemoryError from a branch is passed to CrashHandler.
               throw new IllegalStateException("id: "
                     + clickedView.getId() + " / "
                     + Integer.toHexString(clickedView.getId()));
         }
      } catch (OutOfMemoryError e) {
         CrashHandler.handleOutOfMemory(e, Globals.activity);
      }
   }

   @Override
   public final void bind(Object value) {
      super.bind(value);
   }

   @Override
   public final boolean handleBack() {
      // Asks for confirmation instead of leaving directly; returning false keeps this menu the
      // active screen while the dialog asks.
      this.gameView.activity.showAppDialog(DialogType.GO_TO_MAIN_DIALOG);
      return false;
   }
}
