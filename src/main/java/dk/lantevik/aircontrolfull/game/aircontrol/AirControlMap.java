/*
 * Base for game maps, holding the display name, background drawable and game type, along with the
 * plane, area, marker and color arrays that a subclass fills in placeObjects. Callers must call
 * prepare with the screen size before using those arrays. prepare places the objects, numbers each
 * plane by its position in the array and checks each plane's color index against colors.
 * Subclasses supply spawn tables, limits and the next map, and getNameHash turns the class name
 * and game type into an int.
 */
package dk.lantevik.aircontrolfull.game.aircontrol;

import core.AppContextHolder;
import core.MapArea;
import core.MapPoint;
import core.MapPlane;
import core.ScaledBitmap;

import dk.lantevik.aircontrolfull.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrolfull.resources.ScaledBitmapDefinitions.Drawable;

public abstract class AirControlMap {

	protected final Drawable drawable;
	public final GameType gameType;
	/**
	 * The name of this map as displayed for the user
	 */
	public final String name;
	/**
	 * Specifies whether this map is enabled or disabled.
	 */
	public final boolean enabled;

	public float scaleX;
    public float scaleY;

	public AirControlMap(GameType gameType, int mapNameResId, boolean enabled, Drawable mapDrawable) {
		super();
		this.gameType = gameType;
		this.drawable = mapDrawable;
        // AppContextHolder.context must already be set before any map is constructed.
        this.name = AppContextHolder.context.getString(mapNameResId);
		this.enabled = enabled;

	}

	public boolean initialized = false;
	/**
	 * These start as empty arrays, so prepare still runs when a subclass places nothing.
	 */
	public int[] colors = {};
	public MapPlane planes[] = {};
	public MapArea areas[] = {};
	public MapPoint markers[] = {};
	/**
	 * Prepares this AirControlMap for usage.
	 */
	public final void prepare(float width, float height) {
		placeObjects(width, height);
		for (int i = 0; i < planes.length; i++) {
			// After this loop each plane's index equals its position in planes.
			planes[i].index = i;
		}
		// every plane must refer to one of the map's colors
		for (int i = 0; i < planes.length; i++) {
			if (planes[i].colorIndex < 0 || planes[i].colorIndex >= colors.length) {
				throw new IllegalStateException("Invalid colors in map: " + name + ", Colors: " + colors.length + ", index=" + planes[i].colorIndex + ", planenumber: " + i);
			}
		}
	}

	public int[] getColors(){
		return new int[]{};
	}
	/**
	 * Place all objects for this map.
	 */
	protected abstract void placeObjects(float width, float height);

	public abstract int[] getSpawnCounts();
	public abstract int[] getSpawnTimes();
	public abstract int[] getSpawnDelays();
	public abstract int  getPlaneLimit();
	public abstract int  getScoreGoal();
	public abstract boolean  isScrolling();
	public abstract boolean  isBossMap();
	public abstract AirControlMap getNextMap();


	public final ScaledBitmap getBitmap() {
		return ScaledBitmapDefinitions.getTexture(drawable);
	}

	public final  String getDisplayName() {
		// An AirControl map's display name is just the class name, while a CargoMap map gets a
		// suffix, so LakeFrontMap typed as CargoMap would give "LakeFrontMap:CargoMap".
		String prepend = gameType == GameType.AirControl ? "" : (":" + gameType);
		return getClass().getSimpleName() + prepend;
	}

	public static int hashString(String in) {
		char[] temp = new char[in.length()];
		in.getChars(0, in.length(), temp, 0);
		int hash = 0;
		for (int j = 0; j < temp.length; j++) {
			// Each char code is weighted by its position, so the first char counts for nothing and
			// "ab" gives 97*0 + 98*1 = 98. An empty string gives 0, and long strings wrap silently
			// on int overflow.
			hash += temp[j] * j;
		}
		return hash;
	}

	public final int getNameHash() {
		return AirControlMap.hashString(getDisplayName());
	}

	public enum GameType {
        AirControl, CargoMap
	}

	public boolean isNightMap() {
		return false;
	}

	public MapPlane getBonusPlane(){
		return null;
	}
}
