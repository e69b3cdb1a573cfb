/*
 * The two kinds of map; CargoMap turns on cargo labels and cargo wave tracking in GameEngine.
 */
package app.game;

public enum MapType {
    AirControl, CargoMap
}
