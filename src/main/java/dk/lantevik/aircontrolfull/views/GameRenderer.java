package dk.lantevik.aircontrolfull.views;

import android.view.SurfaceHolder;

/**
 * Draws on a GameSurfaceView's surface: gets the holder while the surface exists and is told when it goes.
 */
public interface GameRenderer {

	void setSurfaceHolder(SurfaceHolder holder);

	/**
	 * After this, the holder given earlier must not be drawn on.
	 */
	void surfaceDestroyed();
}
