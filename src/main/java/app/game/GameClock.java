package app.game;

/**
 * Game time of the running session. The scale is 2 while fast forward is on, so game time then
 * runs twice as fast as frame time.
 */
public final class GameClock {
    private float scale = 1;
    private double time;

    /**
     * delta is the frame time in ms.
     */
    public final void advance(final float delta) {
        // At scale 2, a 16 ms frame advances game time by 32 ms.
        time += delta * scale;
    }

    public final double getTime() {
        return time;
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(final float scale) {
        this.scale = scale;
    }
}
