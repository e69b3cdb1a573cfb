package dk.lantevik.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

import app.game.PostDrawListener;

/**
 * ViewAnimator that posts a pending action after it has been drawn.
 */
public class ViewAnimatorCheckDrawn extends ViewAnimator
        implements PostDrawListener {

	public ViewAnimatorCheckDrawn(final Context context,
	        final AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewAnimatorCheckDrawn(final Context context) {
		super(context);
	}

	private Runnable pendingAction;

	/**
	 * Posting puts the action on the message queue, so it runs after drawing ends.
	 */
	@Override
	public void draw(final Canvas canvas) {
		super.draw(canvas);
		if (pendingAction != null) {
			post(pendingAction);
			// Each action fires once, after the first draw that follows its registration.
			pendingAction = null;
		}
	}

	@Override
	public final void runAfterDraw(final Runnable action) {
		// Only the last action set before the next draw is run.
		pendingAction = action;
		// A container without a background skips draw unless told it draws, and draws again only
		// when invalidated.
		setWillNotDraw(false);
		invalidate();
	}

}
