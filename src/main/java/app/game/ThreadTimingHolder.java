/*
 * Gives each thread its own ThreadTimingState, created on that thread's first get.
 */
package app.game;

final class ThreadTimingHolder extends ThreadLocal {

   @Override
   protected final Object initialValue() {
      return new ThreadTimingState();
   }
}
