/*
 * An ImageView that holds one Runnable set through runAfterDraw. On the next draw, it posts that
 * Runnable to the view's message queue and clears it, so the action runs once after the view has
 * drawn.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.game.PostDrawListener;

/**
 * Image view that posts a pending action after it has been drawn.
 */
public class ImageViewCheckDrawn extends ImageView implements
        PostDrawListener {

	private Runnable pendingAction;

	public ImageViewCheckDrawn(final Context context, final AttributeSet attrs,
	        final int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewCheckDrawn(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewCheckDrawn(final Context context) {
		super(context);
	}

	@Override
	public void draw(final Canvas canvas) {
		super.draw(canvas);
		if (pendingAction != null) {
			post(pendingAction);
			pendingAction = null;
		}
	}

	@Override
	public final void runAfterDraw(final Runnable action) {
		// A later call replaces any action not yet posted, so only the last one runs.
		pendingAction = action;
	}

}
