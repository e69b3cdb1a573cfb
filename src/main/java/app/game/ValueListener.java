package app.game;

/**
 * Callback that receives one int value through onValue.
 */
public interface ValueListener
{
    void onValue(final int value);
}
