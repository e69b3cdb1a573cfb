/*
 * Accumulates total, count and maximum nanoseconds for one profiled section. Comparisons order by
 * index, ascending.
 */
package app.game;

final class SectionStats implements Comparable {
	final int index;
	int totalNanos;
	int count;
	int maxNanos;

	@Override
	public final int compareTo(Object o) {
		final SectionStats other = (SectionStats) o;
		if (index < other.index) {
			return -1;
		} else if (index > other.index) {
			return 1;
		} else {
			return 0;
		}
	}

	public SectionStats(int index) {
		this.index = index;
	}
}
