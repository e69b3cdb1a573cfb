/*
 * Per-thread timing data: a total time counter, a root node with id -1 and a current pointer that
 * starts at the root.
 */
package app.game;

final class ThreadTimingState {
   long totalTime = 0;
   final TimingNode root = new TimingNode(-1, null);
   TimingNode current = root;
}
