package app.game;

/**
 * Carries the results of one game from the game to the game-over screen.
 */
public final class GameOverData {

   MaskedCounter stats;
   String airfieldName; // name of the airfield
   int maxInAir; // most planes in the air at the same time
   /**
    * Not shown anywhere on the game-over screen.
    */
   String summary;
   long flightTimeMs; // flight time of the game

   public GameOverData(MaskedCounter stats, int maxInAir, long flightTime,
         String airfieldName, String summary) {
      this.stats = stats;
      this.maxInAir = maxInAir;
      this.flightTimeMs = flightTime;
      this.airfieldName = airfieldName;
      this.summary = summary;
   }
}
