package dk.lantevik.androidapi16;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;

import app.game.BuildFlags;

public class JoyPadHandler {
    /**
     * Lower bound for the dead zone, used when the device reports a smaller flat value.
     */
    private static final float MINIMUM_FLAT = 0.175f;

    /**
     * Only joystick-source move events qualify, and only on Jelly Bean or later.
     */
    public static boolean shouldHandleEvent(MotionEvent event) {
        return BuildFlags.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK && event.getAction() == MotionEvent.ACTION_MOVE);
    }

    /**
     * A negative historyPos reads the current value; otherwise that historical sample. Values
     * within the dead zone return 0, e.g. a flat of 0.1 still uses 0.175, so 0.15 yields 0 and 0.3
     * is returned as is.
     */
    public static float getCenteredAxis(MotionEvent event,
                                        int axis, int historyPos) {
        final InputDevice.MotionRange range =
                event.getDevice().getMotionRange(axis, event.getSource());

        // A joystick at rest does not always report an absolute position of    
        // (0,0). Use the getFlat() method to determine the range of values    
        // bounding the joystick axis center.    
        if (range != null) {

            final float flat = Math.max(range.getFlat(), MINIMUM_FLAT);
            final float value =
                    historyPos < 0 ? event.getAxisValue(axis) :
                            event.getHistoricalAxisValue(axis, historyPos);

            // Ignore axis values that are within the 'flat' region of the    
            // joystick axis center.    
            if (Math.abs(value) > flat) {
                System.out.println("flaaaat vaaa: " + value);
                return value;
            }
        }
        System.out.println("flaaaat vaaa: 0");
        return 0;
    }

}
