/*
 * Controls immersive full-screen mode on KitKat and later by setting system UI visibility flags on
 * a window's decor view. Below KitKat these methods change no flags, though showFullScreenDialog
 * still shows the dialog. showFullScreenDialog copies the activity's current flags onto a dialog
 * so that showing it keeps the same bar state.
 */
package dk.lantevik.androidapi19;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.game.BuildFlags;

@SuppressLint("NewApi")
public class SetFullScreen {

    /**
     * Sets sticky immersive mode: the layout stays stable and extends under the navigation and
     * status bars, both bars are hidden, and a swipe reveals them only for a short time.
     */
    public static void setFullScreen(Window window) {
        if (BuildFlags.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Set the immersive mode
            window.getDecorView().setSystemUiVisibility(
                    0 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |

                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    
    public static void setFullScreenMode(Window window, boolean fullScreen) {
        if (BuildFlags.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // True reapplies the full immersive flag set through setFullScreen, and false drops
            // every flag except the stable layout one.
            if (fullScreen) {
                setFullScreen(window);
            } else {
                // Leave immersive mode, keep only the stable layout flag
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    public static void showFullScreenDialog(Activity activity, Dialog dialog) {
        if (BuildFlags.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Show the dialog unfocusable, then make it focusable again once its flags are set
            Window window = dialog.getWindow();
            // The dialog window is kept from taking focus while it appears, so showing it does not
            // bring the system bars back before the activity's flags are copied.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            dialog.show();

            //copy the systemUi visibility from activity
            int visibilityFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(visibilityFlags);

            // Clearing the flag afterwards lets the dialog take focus and input again.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            // Below KitKat the dialog is shown with no flag handling.
            dialog.show();
        }
    }
}
