/*
 * Callback that ConfigHolder invokes with itself each time its properties are applied.
 */
package app.game;

public interface OnlinePropertiesListener {
	void onPropertiesLoaded(ConfigHolder onlineProperties);
}
