/*
 * Link holding an id, a Timing with the same id and a final next node, so a chain grows only by
 * creating a node in front.
 */
package app.game;

final class TimingNode {
   private final int id;
   final TimingNode next;
   final Timing timing;

   public TimingNode(int id,
         final TimingNode next) {
      this.id = id;
      this.next = next;
      this.timing = new Timing(id);
   }
}
