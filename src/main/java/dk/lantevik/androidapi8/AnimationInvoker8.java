package dk.lantevik.androidapi8;

import android.annotation.TargetApi;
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
			AnimationInvokerInner.cancel(animation);
		}
	}

	/**
	 * Invoker of the API 8 animation calls, kept in its own class so it is only
	 * used when running API &gt;= 8.
	 */
	@TargetApi(8)
	static class AnimationInvokerInner {
		/**
		 * Static helpers only; never instantiated.
		 */
		private AnimationInvokerInner() {
		}


		/**
		 * Cancels the given animation.
		 * 
		 * @param animation The animation, ignored if {@code null}.
		 */
		public static void cancel(final Animation animation) {
			// A null animation is ignored, so callers may pass one not yet created.
			if (animation != null) {
				animation.cancel();
			}
		}

	}
}
