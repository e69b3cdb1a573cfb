package dk.lantevik.androidapi8;

import android.view.animation.Animation;

import app.game.BuildFlags;

/**
 * Invoks the Animation API from API level 8.
 * 
 */
public class AnimationInvoker8 {

	/**
	 * Cancels the given animation. Only does this for API 8 or higher.
	 * 
	 * @param animation The animation.
	 */
	public static void cancel(final Animation animation) {
		// Below API 8 the animation is left running, with no fallback.
		if (BuildFlags.SDK_INT >= 8) {
			AnimationInvoker8$AnimationInvokerInner.cancel(animation);
		}
	}
}
