/*
 * Dialog subclass built from an activity and a style resource; its focus-change override only
 * delegates to Dialog.
 */
package app.game;

import android.app.Activity;
import android.app.Dialog;

public final class FullscreenDialog extends Dialog {

    public FullscreenDialog(final Activity activity, final int style) {
        super(activity, style);
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
