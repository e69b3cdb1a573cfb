package dk.lantevik.androidapi16;

/**
 * The app's own copy of InputManager.InputDeviceListener, so callers never load the API 16 type.
 */
public interface InputDeviceListener {
    /**
     * The same calls as InputManager.InputDeviceListener, so events can be passed straight
     * through.
     */
    void onInputDeviceAdded(int deviceId);

    void onInputDeviceRemoved(int deviceId);

    void onInputDeviceChanged(int deviceId);
}
