/*
 * Timing entry identified by an integer id. Entries sort by id in ascending order, and toString
 * reads TimingRegistry.names[id], so id must index that array.
 */
package app.game;

final class Timing implements Comparable {
   final int id;

   @Override
   public final int compareTo(final Object o) {
      final Timing other = ((Timing) o);
      return id < other.id ? -1 : id > other.id ? 1 : 0;
   }

   public Timing(int id) {
      this.id = id;
   }

   @Override
   public final String toString() {
      return "Timing [" + TimingRegistry.names[id] + "(" + id + ")" + "]";
   }
}
