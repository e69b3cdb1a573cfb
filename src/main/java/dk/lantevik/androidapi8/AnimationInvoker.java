package dk.lantevik.androidapi8;

import android.view.animation.Animation;

import app.game.BuildFlags;

public class AnimationInvoker
{
	public static void cancel(Animation animation)
	{
		// the API 8 call lives in a separate class so it is only loaded on API 8 or higher
		if(BuildFlags.supportsApi8)
			AnimationInvokerInner.cancel(animation);
	}
}
