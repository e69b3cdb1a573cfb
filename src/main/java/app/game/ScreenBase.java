/*
 * Base for screens inside the game view's switcher. The first bind looks up the container by id,
 * attaches this as click listener and calls populate; later binds skip all of that.
 */
package app.game;

import android.view.View;
import android.view.ViewGroup;

public abstract class ScreenBase implements View.OnClickListener, Controller {
	protected final GameScreenController gameView;

	public ScreenBase(GameScreenController controller, int viewId) {
		this.gameView = controller;
		this.viewId = viewId;
	}

	private final int viewId;
	protected ViewGroup container;

	public void bind(Object value) {
		if (this.container == null) {
			this.container = (ViewGroup) this.gameView.switcher.findViewById(this.viewId);
			if (this.container == null) {
				throw new IllegalStateException("Unable to find view, is it inflated yet? ViewId=" + this.viewId);
			}
			if (this instanceof View.OnClickListener) {
				ViewHelper.setClickListener(this.container, this);
			}
			populate();
		}
	}

	protected abstract void populate();

	public static void setBottomPadding(final View v, final int bottomPaddingDip) {
		// Converts dip to pixels by density, truncated; for example, 10 dip at density 1.5 gives
		// 15 px.
		v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), (int) (bottomPaddingDip * ScreenInfo.getDensity()));
	}
}
