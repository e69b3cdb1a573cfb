/*
 * Switches the other-games tiles once online properties load, based on two string flags. A custom
 * TD tile replaces every tile and the title until the "TDSEEN" preference is true. Otherwise a
 * "tdshow" flag shows the TD tile and hides the WWS tile. With neither flag set, nothing changes.
 */
package app.game;

import android.view.View;

import dk.lantevik.aircontrolfull.R;

/** The logic to control the visibility of the other games. */
final class OtherGamesVisibility implements OnlinePropertiesListener {
   final OtherGamesView owner;
   final ConfigHolder config;
   final View root;

   OtherGamesVisibility(OtherGamesView owner, ConfigHolder config, View contentView) {
      this.owner = owner;
      this.config = config;
      this.root = contentView;
   }

   @Override
   public final void onPropertiesLoaded(ConfigHolder onlineProperties) {
      // Values are read from the config passed at construction; any non-empty value counts as on,
      // and a missing key falls back to "", which counts as off.
      String flag = this.config.getString("tdcustom", "");
      boolean tdCustom = !"".equals(flag);
      String tdshow = this.config.getString("tdshow", "");
      boolean show = !"".equals(tdshow);

      if (tdCustom && !Preferences.prefs.getBoolean("TDSEEN")) {
         root.findViewById(R.id.otherGamesTitle).setVisibility(View.GONE);

         root.findViewById(R.id.otherGamesTDCustom).setVisibility(View.VISIBLE);
         root.findViewById(R.id.otherGamesAA).setVisibility(View.GONE);
         root.findViewById(R.id.otherGamesAB).setVisibility(View.GONE);
         root.findViewById(R.id.otherGamesDragonFly).setVisibility(View.GONE);
         root.findViewById(R.id.otherGamesTD).setVisibility(View.GONE);
         root.findViewById(R.id.otherGamesWWS).setVisibility(View.GONE);
      } else if (show) {
         root.findViewById(R.id.otherGamesTD).setVisibility(View.VISIBLE);
         root.findViewById(R.id.otherGamesWWS).setVisibility(View.GONE);
      }
   }
}
