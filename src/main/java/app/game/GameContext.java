/*
 * Services that game objects use to reach the running session: event dispatch, input, the world,
 * touch controls and the shared event pool.
 */
package app.game;

public interface GameContext {
    boolean handleEvent(GameEvent ev);

    InputSource getInputSource();

    ResultCallback getFlightController();

    boolean isMissionComplete();

    BallWorld getWorld();

    TouchControlList getEventManager();

    ObjectPool getObjectPool();
}
