package dk.lantevik.androidapi8;

import android.annotation.TargetApi;
import android.view.Display;
import android.view.Surface;

import app.game.BuildFlags;

/**
 * Reports display rotation, defaulting to no rotation on runtimes below API 8.
 */
public class DisplayReader8 {

	/**
	 * Returns the rotation of the screen from its "natural" orientation.
	 * The returned value may be Surface.ROTATION_0 (no rotation),
	 * Surface.ROTATION_90, Surface.ROTATION_180, or Surface.ROTATION_270.
	 */
	public static int getRotation(final Display display) {
		if (BuildFlags.SDK_INT >= 8) {
			return InnerDisplayReader8.getRotation(display);
		} else {
			// No rotation reported below API 8
			return Surface.ROTATION_0;
		}
	}

	@TargetApi(8)
	static class InnerDisplayReader8 {
		public static int getRotation(final Display display) {
			// Kept separate so the API 8 call is never resolved on older runtimes.
			return display.getRotation();
		}
	}
}
