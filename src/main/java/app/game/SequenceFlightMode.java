package app.game;

import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsCargoMap;

/**
 * Adds two routes on the first call and one route on each later call, every 3500 ms scaled.
 */
public final class SequenceFlightMode extends FlightModeBase {

   /**
    * Counts routes added so far; picks aircraft type and color through routeCount % 4.
    */
   int routeCount = 0;
   
   public SequenceFlightMode(GreenFieldsCargoMap map) {
      super(map);
   }

   @Override
   protected final void planTracks(int width, int height) {

      AircraftType[] planes = state.planes;
      ShotPath path = state.waves[0];
      // Steps of a fifth of the distance to the given point
      
      int dx = path.endX - path.startX;
      int dy = path.endY - path.startY;
      
      // Endpoints are centred on the wave start: half the wave vector back and half forward.
      int xl = path.startX - dx / 2;
      int yl = path.startY - dy / 2;
      
      int xr = path.startX + dx / 2;
      int yr = path.startY + dy / 2;
      
      // A fifth of the distance from the start to the screen edge; the routes start 1, 2 and 3
      // steps out.
      int stepX = (width - path.startX) / 5;
      int stepY = (height - path.startY) / 5;
      
      if(routeCount == 0)
      {
         // For routeCount = 0 this picks planes[3] with color 0; for routeCount = 1 planes[3] with
         // color 1; for routeCount = 2 planes[4] with color 1.
         addRoute(planes[(routeCount % 4)/2 + 3], ((routeCount + 1) % 4)/2, new int[] {stepX * 1 + xl, xl, xl, xr},
               new int[] {stepY * 1 + yl, stepY * 1 + yl, yl, yr});
         routeCount++;
         addRoute(planes[(routeCount % 4)/2 + 3], ((routeCount + 1) % 4)/2, new int[] {stepX * 2 + xl, xl, xl, xr},
               new int[] {stepY * 2 + yl, stepY * 1 + yl, yl, yr});
         routeCount++;
      }
      
      // The third route is added on every call
      
      addRoute(planes[(routeCount % 4)/2 + 3], ((routeCount + 1) % 4)/2, new int[] {stepX * 3 + xl, xl, xl, xr},
               new int[] {stepY * 3 + yl, stepY * 1 + yl, yl, yr});
      routeCount++;
      
      // Rescheduled here, so the sequence keeps going regardless of round results.
      scheduleNext(3500);
   }
   
   @Override
   protected final void onRoundEnd(boolean won) {
   }
}
