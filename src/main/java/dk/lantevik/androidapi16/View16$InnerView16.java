package dk.lantevik.androidapi16;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.View;

@TargetApi(16)
class View16$InnerView16 {
	/**
	 * Only reached from API 16 on.
	 */
	public static void setBackground(final View view, final Drawable drawable) {
		view.setBackground(drawable);
	}
}
