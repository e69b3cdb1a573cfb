/*
 * Carries the map index, game mode and map that AirfieldController.bind copies into its fields.
 */
package app.game;

public final class AirfieldState {
	int index;
	MapType mode;
    MapDefinition map;
	
	public AirfieldState(int index, MapType mode, MapDefinition map) {
		this.index = index;
		this.mode = mode;
		this.map = map;
	}
}
