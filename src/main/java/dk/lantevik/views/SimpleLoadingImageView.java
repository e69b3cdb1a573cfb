/*
 * An ImageView that runs a given action once, right after its next completed draw.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.game.LoadingImageView;

public class SimpleLoadingImageView extends ImageView implements LoadingImageView {

    // Posted to the view's queue after the next draw, then cleared
    private Runnable pendingRunnable;

    public SimpleLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLoadingImageView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Posting defers the action until after the draw pass, and clearing the field makes it run
        // for just one draw.
        if (pendingRunnable != null) {
            post(pendingRunnable);
            pendingRunnable = null;
        }
    }

    /**
     * Replaces any action not yet posted, and passing null cancels it.
     */
    @Override
    public final void setPostDrawAction(Runnable action) {
        pendingRunnable = action;
    }
}
