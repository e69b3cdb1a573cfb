package dk.lantevik.androidapi8;

import android.annotation.TargetApi;
import android.view.Display;

@TargetApi(8)
class DisplayReader8$InnerDisplayReader8 {
	public static int getRotation(final Display display) {
		// Kept separate so the API 8 call is never resolved on older runtimes.
		return display.getRotation();
	}
}
