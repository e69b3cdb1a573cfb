/*
 * Section indexes greater than maxIndex are ignored by DebugFlags.recordTime.
 */
package app.game;

final class ProfilerLimits {
	static final int maxIndex = TraceMarks.count;
}
