/*
 * Hooks the game calls when shown, hidden, dismissed, or recording a score.
 */
package app.game;

import java.util.List;
import java.util.Map;

interface GameCallback {

   void onShow();

   void recordScore(Map map, long timestamp, String airfieldName, List points);

   void onHide();

   void onDismiss();
   
}
