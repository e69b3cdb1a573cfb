package dk.lantevik.androidapi8;

import android.view.animation.Animation;

public class AnimationInvoker
{
	public static void cancel(Animation animation)
	{
		// the API 8 call lives in a separate class so it is only loaded on API 8 or higher
		if(API8.API8_OR_HIGHER)
			AnimationInvokerInner.cancel(animation);
	}
}
