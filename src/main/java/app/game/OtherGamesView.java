/*
 * Tiles for other games, each opening a store page from a string resource and logging a fixed
 * event name. The constructor attaches this listener to the ImageView children of the content
 * view. It also registers an OtherGamesVisibility with the shared ConfigHolder so tiles can be
 * shown or hidden once online properties arrive.
 */
package app.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.R;

public final class OtherGamesView implements View.OnClickListener {
   private final AirControlActivity activity;

   public OtherGamesView(View contentView, AirControlActivity activity) {
      this.activity = activity;
      // Only ImageView children get this listener, so each clickable tile must be an ImageView.
      ViewHelper.setListenerOnChildrenOfType((ViewGroup) contentView, this, ImageView.class);

      ConfigHolder p = ConfigHolder.instance;
      p.addListener(new OtherGamesVisibility(this, p, contentView));
   }

   /**
    * Open the clicked game in the market and track the click.
    * 
    * @param clickedView
    */
   @Override
   public final void onClick(final View clickedView) {
      SoundManager.playSound(SoundManager.menuSound);
      switch (clickedView.getId()) {
         case R.id.otherGamesDragonFly:
            MarketLauncher.openUrlResource(this.activity, R.string.othergames_package_dragonfly);
            new EventTracker().track("DfAdInAc_GotoMarket");
            break;
         case R.id.otherGamesAA:
            MarketLauncher.openUrlResource(this.activity, R.string.othergames_package_aa);
            new EventTracker().track("AaAdInAc_GotoMarket");
            break;
         case R.id.otherGamesWWS:
            MarketLauncher.openUrlResource(this.activity, R.string.othergames_package_wws);
            new EventTracker().track("WwsAdInAc_GotoMarket");
            break;
         case R.id.otherGamesAB:
            MarketLauncher.openUrlResource(this.activity, R.string.othergames_package_ab);
            new EventTracker().track("AbAdInAc_GotoMarket");
            break;
         // Both TD tiles open the same store page; only the event name tells which tile was
         // tapped.
         case R.id.otherGamesTDCustom:
         case R.id.otherGamesTD:
            MarketLauncher.openUrlResource(this.activity, R.string.othergames_package_td);
            // Choose the event name
            String eventName =
                  clickedView.getId() == R.id.otherGamesTDCustom ? "TdAd2InAc_GotoMarket"
                        : "TdAdInAc_GotoMarket";
            // Track the event
            new EventTracker().track(eventName);
            break;
         default:
            // An unknown id throws; unlike the menu screens there is no OutOfMemoryError handler
            // here.
            throw new IllegalStateException("id: " + clickedView.getId());
      }
   }
}
