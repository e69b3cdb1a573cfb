package dk.lantevik.androidapi8;

import android.annotation.TargetApi;
import android.view.animation.Animation;

/**
 * Invoker of the API 8 animation calls, kept in its own class so it is only
 * used when running API &gt;= 8.
 */
@TargetApi(8)
class AnimationInvoker8$AnimationInvokerInner {
	/**
	 * Static helpers only; never instantiated.
	 */
	private AnimationInvoker8$AnimationInvokerInner() {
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
