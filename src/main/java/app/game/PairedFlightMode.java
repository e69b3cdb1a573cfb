package app.game;

import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsCargoMap;

/**
 * Shows two aircraft at a time and sets up a new pair only after a failed round.
 */
public final class PairedFlightMode extends FlightModeBase {
   public PairedFlightMode(GreenFieldsCargoMap w) {
      super(w);
   }

   @Override
   protected final void planTracks(int width, int height) {
      // Old aircraft are removed so only the new pair is on screen.
      this.world.clearBalls();
      AircraftType[] planes = state.planes;
      ShotPath d = state.waves[0];
      // Steps of a quarter of the distance to the given point
      
      d.reset();
      
      int v = d.endX - d.startX;
      int u = d.endY - d.startY;
      
      int xl = d.startX - v / 2;
      int yl = d.startY - u / 2;
      
      int xr = d.startX + v / 2;
      int yr = d.startY + u / 2;

      // A quarter of the distance to the screen edge; the two routes start one and two steps out.
      int xd = (width - d.startX) / 4;
      int yd = (height - d.startY) / 4;
      
      addRoute(planes[0], 0, new int[] {xd * 1 + xl, xl, xl, xr},
            new int[] {yd * 1 + yl, yd * 1 + yl, yl, yr});
      addRoute(planes[2], 1, new int[] {xd * 2 + xl, xl, xl, xr},
            new int[] {yd * 2 + yl, yd * 1 + yl, yl, yr});
   }

   @Override
   protected final void onRoundEnd(boolean won) {
      if (!won) {
         // Only a failure reschedules; after a win, no further pair is planned.
         scheduleNext(4000);
      }
   }
}
