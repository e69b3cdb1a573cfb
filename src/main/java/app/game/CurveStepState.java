/*
 * Position on a multi-segment curve plus a speed estimate, split into segment index and in-segment
 * fraction while one segment is solved.
 */
package app.game;

public final class CurveStepState {

   public float t;
   /** normalized distance pr px */
   float speed;

   public CurveStepState() {
   }

   public CurveStepState(final CurveStepState from) {
      copyFrom(from);
   }

   public final void copyFrom(final CurveStepState from) {
      this.t = from.t;
      this.speed = from.speed;
   }
   /**
    * Keeps only the fraction, e.g. 2.35 becomes about 0.35; setOffsetOf adds an index back.
    */
   public final void setFractionOf(CurveStepState from) {
      t = (from.t - (int)from.t);
      speed = from.speed;
   }
   public final void setOffsetOf(CurveStepState from, int i) {
      t = from.t + i;
      speed = from.speed;
   }

}
