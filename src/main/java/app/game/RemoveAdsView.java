/*
 * Screen for removing ads, either by buying the full version or by spending 50 offer-wall miles.
 * populate caches the views, sets click listeners and registers a RefreshAdapter with the offer
 * wall manager; bind sets padding and calls refreshText. refreshText picks headline and text by
 * the current miles balance. A miles unlock subtracts 50, stores an unlock flag in settings, turns
 * ads off, logs an event and returns to the main menu.
 */
package app.game;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.lantevik.aircontrolfull.R;

public final class RemoveAdsView extends ScreenBase {

   private final GameScreenController screen;
   private Button backButton;
   private TextView purchaseMessage;
   private LinearLayout upgradeLayout;
   private LinearLayout milesLayout;
   private TextView unlockHeadline;
   private TextView unlockText;
   /**
    * Its store receives the "UnlockedIngameAdFreedom" flag when miles are spent.
    */
   UnlockRegistry settings;

   public RemoveAdsView(GameScreenController screen, UnlockRegistry settings) {
      super(screen, R.id.view_remove_ads);
      this.screen = screen;
      this.settings = settings;
   }

   @Override
   public final void bind(Object value) {
      super.bind(value);

      // The bottom padding is 3 while ads are showing and 10 otherwise.
      this.setBottomPadding(this.container, Globals.isShowingAds() ? 3 : 10);

      refreshText();
   }

   @Override
   protected final void populate() {
      View v = this.container;
      this.backButton = (Button) v.findViewById(R.id.rmAdsBack);
      backButton.setOnClickListener(this);
      this.purchaseMessage = (TextView) v.findViewById(R.id.afPurchaseMessage);

      this.upgradeLayout = (LinearLayout) v.findViewById(R.id.rmAdsUpgradeToFull);
      this.milesLayout = (LinearLayout) v.findViewById(R.id.rmAdsMilesUnlock);
      this.unlockHeadline = (TextView) v.findViewById(R.id.rmAdsUnlockHeadline);
      this.unlockText = (TextView) v.findViewById(R.id.rmAdsUnlockText);

      upgradeLayout.setOnClickListener(this);
      milesLayout.setOnClickListener(this);

      // Registered in populate, so it is added each time populate runs.
      OfferWallManager.instance.addListener(new RefreshAdapter(this));
   }

   final void refreshText() {
      // Both texts are templates: the first "300" becomes the 50-mile price and the first "140"
      // the current balance, e.g. 20 miles shows 50 and 20; below 50 the earn texts show,
      // otherwise the tap-to-remove texts.
      if (50 > OfferWallManager.getMiles()) {
         String text = AppInfo.getString(R.string.earn_300_miles_to_remove_ads);
         text = text.replaceFirst("300", "50");
         text = text.replaceFirst("140", OfferWallManager.getMiles() + "");
         unlockText.setText(text);
         unlockHeadline.setText(AppInfo.getString(R.string.earn_miles));
      } else {
         String text = AppInfo.getString(R.string.tap_to_remove_ads);
         text = text.replaceFirst("300", "50");
         text = text.replaceFirst("140", OfferWallManager.getMiles() + "");
         unlockText.setText(text);
         unlockHeadline.setText(AppInfo.getString(R.string.remove_ads));
      }
   }

   @Override
   public final void onClick(View clickedView) {
      try {
         SoundManager.playSound(SoundManager.menuSound);

         switch (clickedView.getId()) {
            case R.id.rmAdsBack: {
               handleBack();
               break;
            }
            case R.id.rmAdsUpgradeToFull: {
               this.screen.activity.openFullVersionMarket();
               break;
            }
            case R.id.rmAdsMilesUnlock: {
               // Fewer than 50 miles opens the offer wall; otherwise the miles are spent and,
               // since showing ads is switched off, the padding rule in bind changes on later
               // binds.
               if (OfferWallManager.getMiles() < 50) {
                  // not enough miles: show the offer wall
                  OfferWallManager.instance.showFeaturedApp(true);
               } else {
                  // unlock
                  OfferWallManager.subtractMiles(50);
                  this.settings.store.putBoolean("UnlockedIngameAdFreedom", true);
                  Globals.setShowingAds(false);
                  new EventTracker().track("ACRMADS");
                  handleBack();
               }
               break;
            }
            default:
               throw new IllegalStateException("id: "
                     + clickedView.getId()
                     + " / " + Integer.toHexString(clickedView.getId()));
         }

      } catch (OutOfMemoryError e) {
         CrashHandler.handleOutOfMemory(e, Globals.activity);
      }
   }

   @Override
   public final boolean handleBack() {
      // Back from this screen always lands on the main menu.
      this.screen.showMainMenu();
      return true;
   }
}
