/*
 * Collects per-section timing statistics in a static array indexed by trace mark, and tracks the
 * time spent doing that bookkeeping.
 */
package app.game;

import java.util.Formatter;
import java.util.Locale;

public final class DebugFlags {
	public static boolean enabled = false;
	private static final StringBuffer buffer = new StringBuffer();
	private static final Formatter formatter = new Formatter(buffer, Locale.US);
	private static SectionStats[] stats = new SectionStats[TraceMarks.count];

	private static int overheadNanos = 0;

	private DebugFlags() {
	}

	public static long now() {
		return System.nanoTime();
	}

	/**
	 * Returns the time taken after the bookkeeping, so callers can pass it back as the next
	 * section's startTime. That choice keeps the profiler's own overhead out of the next
	 * measurement.
	 */
	public static long recordTime(long startTime, int sectionIndex) {
		if (sectionIndex > ProfilerLimits.maxIndex) {
			return System.nanoTime();
		}
		long preTime = System.nanoTime();

		SectionStats[] statArray = stats;
		int elapsed = (int) (preTime - startTime);
		SectionStats sectionStats = statArray[sectionIndex];
		// Each slot is created on its first use.
		if (sectionStats == null) {
			sectionStats = new SectionStats(sectionIndex);
			statArray[sectionIndex] = sectionStats;
		}

		sectionStats.totalNanos += elapsed;
		if (elapsed > sectionStats.maxNanos) {
			sectionStats.maxNanos = elapsed;
		}
		sectionStats.count++;

		long postTime = System.nanoTime();
		// Accumulates the time spent inside this method alone.
		overheadNanos += (int) (postTime - preTime);
		return postTime;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
