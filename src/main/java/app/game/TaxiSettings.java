package app.game;

import dk.lantevik.aircontrolfull.R;

/**
 * Taxi simulation of a session: with the taxi setting on, landed aircraft taxi along the runway's
 * routes (in turn, routeIndex counting up) before they leave; every landed aircraft stays level ms
 * of world time.
 */
public final class TaxiSettings {
    public final GameEngine engine;
    public final BallWorld target;
    public final int level;
    public final boolean autoRouteEnabled = Preferences.prefs.getBooleanByKey(R.string.prefKeyTaxiSimulation);
    public int routeIndex;

    public TaxiSettings(final GameEngine engine, final BallWorld target, final int level) {
        this.engine = engine;
        this.target = target;
        this.level = level;
    }
}
