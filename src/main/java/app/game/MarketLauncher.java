package app.game;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import dk.lantevik.aircontrolfull.R;

/**
 * Utility methods for quick access to activity market url / activity
 * resources
 * 
 */
public final class MarketLauncher {

   /**
    * Opens the url defined by the passed resource-id in a market.
    */
   public static void openUrlResource(final Activity activity, final int marketUrlResourceId) {
      // The full link is the market prefix resource followed by the given suffix resource.
      final String url = activity.getResources().getString(R.string.market_url_prefix)
      + activity.getResources().getString(marketUrlResourceId);
      try {
         activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      } catch (Exception e) {
         CrashHandler.report(new RuntimeException("Error occured going to url: " + url, e));
      }
   }
   
   /**
    * Starts the other game's activity named by the resource ids
    * othergames_td_packagename and othergames_td_activityname.
    */
   public static void openOtherGame(final Activity activity) {
      final Resources res = activity.getResources();
      final String packageName = res.getString(R.string.othergames_td_packagename);
      final String activityName = res.getString(R.string.othergames_td_activityname);
      try {
         final Intent myIntent = new Intent();
         myIntent.setComponent(new ComponentName(packageName, activityName));
         activity.startActivity(myIntent);
      } catch (Exception e) {
         CrashHandler.report(new RuntimeException("Error occured going to Activity: " + packageName + "/" + activityName, e));
      }
   }
   
}
