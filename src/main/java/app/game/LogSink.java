/*
 * Logging hooks: one per level, a start notice, an on/off switch, a numeric threshold and a
 * factory for named maps.
 */
package app.game;

import java.util.Map;

/**
 * Log sink of the ActivityTracker.
 */
abstract class LogSink {
	public abstract void onDebug(String message);

	public abstract void onInfo(String message);

	public abstract void onWarning(String message);

	public abstract void onError(String message);

	public abstract void onStart();

	public abstract void setEnabled(boolean enabled);

	public abstract void setThreshold(double threshold);

	public abstract Map emptyMap(String name);
}
