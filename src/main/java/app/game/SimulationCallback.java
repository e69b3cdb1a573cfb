package app.game;

/**
 * A collision ends the round: both aircraft stop and blink, the crash sounds, and the session ends
 * once the crash has been shown for two seconds.
 */
public final class SimulationCallback implements ResultCallback {
    private final GameEngine engine;

    public SimulationCallback(final GameEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onResult(final Ball a, final Ball b) {
        a.pause();
        b.pause();
        // Only the first collision of a round zeroes the counter, sets the end time and plays the
        // crash. Later ones only pause.
        if (engine.inFlightCounter.getValue() > 0) {
            engine.inFlightCounter.setValue(0);
            engine.endTime = System.currentTimeMillis() + 2000;
            SoundManager.playSound(SoundManager.crashSound);
        }
    }
}
