/*
 * Static holder whose mapDefaults map is built once, when the class first loads.
 */
package app.game;

import java.util.Map;

public final class MapRegistry
{
    public static final Map mapDefaults;
    
    static {
        mapDefaults = new MapDefaults();
    }
}
