/*
 * Cancels an animation directly, ignoring null; the private constructor blocks instances.
 */
package dk.lantevik.androidapi8;

import android.view.animation.Animation;

class AnimationInvokerInner
{
	private AnimationInvokerInner()
	{
		// empty
	}
	
	public static void cancel(Animation animation)
	{
		if(animation != null)
			animation.cancel();
	}
}
