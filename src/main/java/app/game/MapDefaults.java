/*
 * A HashMap preloaded with one entry per map class, keyed by that map's getNameHash() with an
 * empty string as the value; MapRegistry exposes it as mapDefaults. Each map is instantiated only
 * to read its name hash, and two maps with equal hashes would collapse into one entry.
 */
package app.game;

import dk.lantevik.aircontrolfull.game.aircontrol.CarrierMap;
import dk.lantevik.aircontrolfull.game.aircontrol.DesertCargoModeMap;
import dk.lantevik.aircontrolfull.game.aircontrol.DesertMap;
import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsCargoMap;
import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsMap;
import dk.lantevik.aircontrolfull.game.aircontrol.HdDesertCarrierMap;
import dk.lantevik.aircontrolfull.game.aircontrol.ZeppelinMap;

import java.util.HashMap;

final class MapDefaults extends HashMap
{
    MapDefaults() {
        super();
        this.put(new HdDesertCarrierMap().getNameHash(), "");
        this.put(new GreenFieldsMap().getNameHash(), "");
        this.put(new CarrierMap().getNameHash(), "");
        this.put(new ZeppelinMap().getNameHash(), "");
        this.put(new DesertCargoModeMap().getNameHash(), "");
        this.put(new DesertMap().getNameHash(), "");
        this.put(new GreenFieldsCargoMap().getNameHash(), "");
    }
}
