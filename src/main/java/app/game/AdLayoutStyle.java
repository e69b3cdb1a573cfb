package app.game;

import android.view.Gravity;

/**
 * Where the ad sits in its container.
 */
public enum AdLayoutStyle {
	/**
	 * Bottom edge, centred horizontally within the container.
	 */
	NORMAL(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

	public final int gravity;

	AdLayoutStyle(int gravity) {
		this.gravity = gravity;
	}
}
