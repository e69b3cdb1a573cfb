/*
 * Contract for screens: bind takes screen-specific data, and handleBack reports whether back was
 * handled.
 */
package app.game;

public interface Controller {
	public void bind(Object value);

	public boolean handleBack();
}
