/*
 * AdContainerView multiplies these dp sizes by the display density, so BANNER at density 2 becomes
 * 640 by 100 pixels.
 */
package app.game;

/**
 * Ad sizes in dp.
 */
public enum AdSizeType {
	BANNER(320, 50);

	public final int widthDp;
	public final int heightDp;

	AdSizeType(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
