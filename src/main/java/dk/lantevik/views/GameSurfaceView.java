/*
 * Surface view that passes its surface lifecycle, size and window focus to a RenderThread.
 * setRender creates and starts that thread; it must be called before the surface is created, or
 * surfaceCreated throws. Pause and resume requests go to the thread, and detaching from the window
 * shuts it down.
 */
package dk.lantevik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.game.RenderThread;
import app.game.SurfaceRenderer;

/**
 * A {@link SurfaceView} that renders on a dedicated {@link RenderThread}.
 */
public class GameSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	protected final Context context;
	private RenderThread renderThread;

	public GameSurfaceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public GameSurfaceView(final Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private final void initView() {
		getHolder().addCallback(this);
		setFocusable(true);
	}

	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		// Gaining focus turns drawing on and losing it turns it off; renderThread must already
		// exist.
		if (hasWindowFocus) {
			renderThread.enableDrawing();
		} else {
			renderThread.disableDrawing();
		}
	}

	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		renderThread.setSurfaceSize(width, height);
	}

	public void surfaceCreated(final SurfaceHolder holder) {
		if (renderThread == null) {
			throw new IllegalStateException(
					"setRender must be called before this View is inflated (ie. added to an activity view" +
					"hierarchy)");
		}
		// The thread gets the holder only here, after the surface exists.
		renderThread.setSurface(holder);
	}

	public void surfaceDestroyed(final SurfaceHolder holder) {
		renderThread.onSurfaceDestroyed();
	}

	/**
	 * Set the rendering callback.
	 * @param renderer the rendering callback {@link SurfaceRenderer} to use
	 */
	public void setRender(final SurfaceRenderer renderer) {
		// The thread starts at once; it is given the holder and the size later, through the
		// surface callbacks.
		renderThread = new RenderThread(renderer);
		renderThread.start();
	}

	public final void pauseRendering() {
		renderThread.pauseRendering();
	}

	public final void resumeRendering() {
		renderThread.resumeRendering();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The thread is shut down after the view has detached.
		renderThread.shutdown();
	}

	public final void requestRedraw() {
		// This is the only call that checks for a missing thread, so a redraw requested before
		// setRender is dropped.
		if (renderThread != null) {
			renderThread.requestRedraw();
		}
	}

}
