/*
 * Flight mode that spawns two aircraft on a line through the first wave's start and replans only
 * after a miss.
 */
package app.game;

import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsCargoMap;

public final class PairedFlightMode extends FlightModeBase {
   public PairedFlightMode(GreenFieldsCargoMap map) {
      super(map);
   }

   @Override
   protected final void planTracks(int width, int height) {
      this.world.clearBalls();
      AircraftType[] planes = state.planes;
      ShotPath path = state.waves[0];
      // Steps of a quarter of the distance to the given point
      
      path.reset();
      
      int dx = path.endX - path.startX;
      int dy = path.endY - path.startY;
      
      int xl = path.startX - dx / 2;
      int yl = path.startY - dy / 2;
      
      int xr = path.startX + dx / 2;
      int yr = path.startY + dy / 2;

      int stepX = (width - path.startX) / 4;
      int stepY = (height - path.startY) / 4;
      
      addRoute(planes[0], 0, new int[] {stepX * 1 + xl, xl, xl, xr},
            new int[] {stepY * 1 + yl, stepY * 1 + yl, yl, yr});
      addRoute(planes[2], 1, new int[] {stepX * 2 + xl, xl, xl, xr},
            new int[] {stepY * 2 + yl, stepY * 1 + yl, yl, yr});
   }

   @Override
   protected final void onRoundEnd(boolean won) {
      // After a hit nothing is scheduled, so readyForNext stays false and no further aircraft are
      // planned; a miss replans after 4000.
      if (!won) {
         scheduleNext(4000);
      }
   }
}
