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
        this.put(new HdDesertCarrierMap().getMapKey(), "");
        this.put(new GreenFieldsMap().getMapKey(), "");
        this.put(new CarrierMap().getMapKey(), "");
        this.put(new ZeppelinMap().getMapKey(), "");
        this.put(new DesertCargoModeMap().getMapKey(), "");
        this.put(new DesertMap().getMapKey(), "");
        this.put(new GreenFieldsCargoMap().getMapKey(), "");
    }
}
