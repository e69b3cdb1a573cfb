/*
 * Static timing entry points; start, stop, enter and exit have empty bodies, so calls to them do
 * nothing.
 */
package app.game;

public final class TimingRegistry {

   /**
    * Per-thread ThreadTimingState supplied by ThreadTimingHolder.
    */
   private final static ThreadLocal timings = new ThreadTimingHolder();

   private static final TimingNode rootNode = new TimingNode(-1, null);
   private static final TimingNode sentinelNode = new TimingNode(-1, null);
   private static TimingNode currentNode = sentinelNode;

   private static boolean enabled = false;

   /**
    * Names indexed by timing id, read by Timing.toString.
    */
   static String[] names;

   private static int timingId = -1;
   private static int depth = -1;

   private TimingRegistry() {
   }

   public static void start() {
   }

   public static void stop() {
   }

   public static void enter() {
   }

   public static void exit() {
   }
}
