package dk.lantevik.androidapi8;

import android.view.Display;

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
			return DisplayReader8$InnerDisplayReader8.getRotation(display);
		} else {
			// No rotation reported below API 8
			return 0;
		}
	}

}
