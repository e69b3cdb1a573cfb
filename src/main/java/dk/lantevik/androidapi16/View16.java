/*
 * Sets a view's background drawable through the API 16 method when it is available and through
 * setBackgroundDrawable on older platforms.
 */
package dk.lantevik.androidapi16;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.game.BuildFlags;

public class View16 {
	public static void setBackground(final View view, final Drawable drawable) {
		if(BuildFlags.SDK_INT>=16) {
			InnerView16.setBackground(view, drawable);
		} else {
			// setBackgroundDrawable is the older name for the same operation.
			view.setBackgroundDrawable(drawable);
		}
	}

	@TargetApi(16)
	static class InnerView16 {
		public static void setBackground(final View view, final Drawable drawable) {
			view.setBackground(drawable);
		}
	}
}
