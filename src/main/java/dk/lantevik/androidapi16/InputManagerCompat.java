package dk.lantevik.androidapi16;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;

import app.game.BuildFlags;

public class InputManagerCompat {

    /** The wrapper of the listener set last, still registered. */
    private static InputDeviceListenerV16 registered;

    /**
     * Sets a listener for changes of any input device states, in place of the one set before
     * @param listener the listener
     * @param context the context
     * @param handler the handler 
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setInputDeviceListener(InputDeviceListener listener, Context context, Handler handler) {
        if (BuildFlags.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            InputManager inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
            if (registered != null) {
                inputManager.unregisterInputDeviceListener(registered);
            }
            InputDeviceListenerV16 listenerV16 = new InputDeviceListenerV16(listener);
            inputManager.registerInputDeviceListener(listenerV16, handler);
            registered = listenerV16;
        }
    }

    /**
     * Adapts the platform listener to the app's own InputDeviceListener interface by forwarding
     * every callback.
     */
    @SuppressLint("NewApi")
    static class InputDeviceListenerV16 implements InputManager.InputDeviceListener {
        private final InputDeviceListener listener;

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public InputDeviceListenerV16(InputDeviceListener listener) {
            this.listener = listener;
        }

        @Override
        public void onInputDeviceAdded(int deviceId) {
            listener.onInputDeviceAdded(deviceId);
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
            listener.onInputDeviceRemoved(deviceId);
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {
            listener.onInputDeviceChanged(deviceId);
        }
    }
    
}
