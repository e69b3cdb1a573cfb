package app.game;

import dk.lantevik.aircontrolfull.R;

/**
 * Taxi simulation of a session: with the taxi setting on, landed aircraft taxi along the runway's
 * routes (in turn, routeIndex counting up) before they leave; every landed aircraft stays stayTime
 * ms of world time.
 */
public final class TaxiSettings {
    public final GameEngine engine;
    public final BallWorld world;
    public final int stayTime;
    /**
     * Read once, when the settings are made, so a later change of the preference does not reach
     * this session.
     */
    public final boolean autoRouteEnabled = Preferences.prefs.getBooleanByKey(R.string.prefKeyTaxiSimulation);
    public int routeIndex;

    public TaxiSettings(final GameEngine engine, final BallWorld world, final int stayTime) {
        this.engine = engine;
        this.world = world;
        this.stayTime = stayTime;
    }
}
