/*
 * Global frame-rate counter fed by tick with one nanosecond timestamp per frame. getFps gives the
 * average since the first measured frame, and getWindowFps gives the rate of the latest window of
 * just over 0.4 s.
 */
package app.game;

/**
 * Measures average and last fps, based on last call to tick()
 */
public final class FrameTimer {

   private static long lastNanos = 0;
   private static long totalNanos = 0L;
   private static long frameCount = 0L;
   private static long windowNanos = 0L;
   private static long windowFrames = 0L;
   private static int lastFps = 0;

   /**
    * The first tick only records the time. The window is closed before the current frame is added,
    * e.g. 25 frames in 0.5 s gives 50 fps.
    */
   public static void tick(final long now) {
      if (lastNanos > 0) {
         final long elapsed = now - lastNanos;

         if (windowNanos > 400000000L) {
            lastFps = (int) (windowNanos > 0 ? windowFrames * 1000000000L / windowNanos : 0);
            windowFrames = 0L;
            windowNanos = 0L;
         }
         totalNanos += elapsed;
         frameCount++;

         windowNanos += elapsed;
         windowFrames++;
      }
      lastNanos = now;
   }
   /**
    * Restarts interval measurement from now so a pause is not counted; tick times must come from
    * System.nanoTime to match.
    */
   public static void markNow() {
      lastNanos = System.nanoTime();
   }

   public static int getFps() {
      return totalNanos > 0 ? (int) ((frameCount * 1000000000L) / totalNanos) : 0;
   }

   public static int getWindowFps() {
      return lastFps;
   }
}
