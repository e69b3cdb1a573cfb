/*
 * Hands this SurfaceView's holder to a GameRenderer once both the renderer and the surface exist.
 * The renderer may be set before or after the surface is created, and whichever comes second makes
 * the setSurfaceHolder call. surfaceDestroyed notifies the renderer and clears the ready flag, so
 * a later setRenderer will not pass on a holder whose surface is gone.
 */
package dk.lantevik.aircontrolfull.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	protected final Context context;
	private GameRenderer renderer;
	/**
	 * True only between surfaceCreated and surfaceDestroyed.
	 */
	private boolean surfaceReady = false;


	public GameSurfaceView(final Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public GameSurfaceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	private final void init(final Context context) {
		getHolder().addCallback(this);
		setFocusable(true);
	}

	/**
	 * Passing null only clears the field; the previous renderer receives no call.
	 */
	public void setRenderer(final GameRenderer renderer) {
		this.renderer = renderer;
		if (renderer != null) {
			if (surfaceReady)
				this.renderer.setSurfaceHolder(getHolder());
		}

	}

	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		// Focus changes are deliberately ignored.
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {

	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		surfaceReady = true;
		if (renderer != null) {
			renderer.setSurfaceHolder(getHolder());
		}

	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		// The renderer is told before the flag drops, while the surface still exists.
		if (renderer != null) {
			renderer.surfaceDestroyed();
		}

		surfaceReady = false;
	}

}
