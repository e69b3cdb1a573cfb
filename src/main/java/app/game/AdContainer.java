package app.game;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The banner area. setActive(true, true) activates it but leaves it hidden until showAnimated.
 */
public abstract class AdContainer extends FrameLayout {

	AdContainer(Context context) {
		super(context);
		// It stays hidden until setActive or showAnimated makes it visible.
		setVisibility(GONE);
	}

	public abstract void setActive(boolean active, boolean waitForAnimation);

	public abstract void showAnimated();

	/**
	 * Runs end once the banner is out of sight.
	 */
	public abstract void hideAnimated(Runnable end);

	public abstract void refresh();

	/**
	 * How far the banner is slid out of its place, in pixels.
	 */
	public final int getOffsetY() {
		// The cast rounds toward zero, dropping any fraction of the animated translation.
		return (int) getTranslationY();
	}
}
