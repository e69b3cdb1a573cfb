package app.game;

/**
 * For listening to change to a boolean
 */
interface BooleanListener {
    /**
     * The implementation should decide what action to take 
     * depending on the new state of the object.
     * @param state The new boolean value
     */
    public void onStateChanged(boolean state);
}
