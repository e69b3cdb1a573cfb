/*
 * Builds a HashMap from map id to a cached rank string, with one entry per map class listed in the
 * constructor, each starting as an empty string.
 */
package dk.lantevik.highscore;

import dk.lantevik.aircontrolfull.game.aircontrol.CarrierMap;
import dk.lantevik.aircontrolfull.game.aircontrol.DesertCargoModeMap;
import dk.lantevik.aircontrolfull.game.aircontrol.DesertMap;
import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsCargoMap;
import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsMap;
import dk.lantevik.aircontrolfull.game.aircontrol.HdDesertCarrierMap;
import dk.lantevik.aircontrolfull.game.aircontrol.LakeFrontMap;
import dk.lantevik.aircontrolfull.game.aircontrol.ZeppelinMap;

import java.util.HashMap;

/**
 * Maps each map id to its cached ranks.
 */
public final class StaticRankCacheMap extends HashMap<Integer, String> {

    private static final long serialVersionUID = 1L;

    public StaticRankCacheMap() {
        // Each map object is created only to read its id. If two maps return the same id, the
        // later put replaces the earlier one, leaving fewer entries.
        put(new HdDesertCarrierMap().getId(), "");
        put(new GreenFieldsMap().getId(), "");
        put(new CarrierMap().getId(), "");
        put(new ZeppelinMap().getId(), "");
        put(new DesertCargoModeMap().getId(), "");
        put(new DesertMap().getId(), "");
        put(new GreenFieldsCargoMap().getId(), "");
        put(new LakeFrontMap().getId(), "");
    }
}
