/*
 * Base for a level: subclasses fill planes, colors, paths and bases in setupLevel, and the
 * abstract getters supply wave sizes, delays, limits and the background. layout is the entry
 * point: it runs setupLevel, numbers the planes by array position and checks each plane's color
 * index against colors. getDisplayName together with the position-weighted hashName gives the key
 * under which the best score is stored.
 */
package app.game;

public abstract class MapDefinition {
    public final MapType type;
    public final String title;
    public final boolean scrollable;
    public boolean hasLights = false;
    public int[] colors = new int[0];
    public AircraftType[] planes = new AircraftType[0];
    public ShotPath[] waves = new ShotPath[0];
    public ShotPoint[] bases = new ShotPoint[0];

    public MapDefinition(final MapType type, final int nameId, final boolean scrollable) {
        this.type = type;
        this.title = AppInfo.getString(nameId);
        this.scrollable = scrollable;
    }

    public final void layout(int width, int height, TextureFactory textureFactory) {
        setupLevel(width, height, textureFactory);
        // index must equal the array position, because GameEngine uses it to index per-type hit
        // counts sized to planes.length.
        for (int i = 0; i < planes.length; i++) {
            planes[i].index = i;
        }
        for (int idx = 0; idx < planes.length; idx++) {
            int ci = planes[idx].colorIndex;
            // Checking here makes a bad color index fail at layout rather than later, when colors
            // are looked up by index.
            if (ci < 0 || ci >= colors.length) {
                throw new IllegalStateException("Invalid colors in map: " + this.title + ", Colors: " + colors.length + ", index=" + ci + ", planenumber: " + idx);
            }
        }
    }

    public int[] getColors() {
        return new int[0];
    }

    public abstract int[] getSpawnCounts();

    protected abstract void setupLevel(int width, int height, TextureFactory textureFactory);

    public abstract int[] getSpawnScores();

    public abstract int[] getSpawnDelays();

    public abstract int getMaxWaves();

    public abstract int getTimeLimit();

    public AircraftType getDefaultPlane() {
        return null;
    }

    public abstract Texture getBackground();

    public final String getDisplayName() {
        // Example: a class named Bay of type CargoMap gives "Bay:CargoMap", while an AirControl
        // map gives just "Bay".
        return getClass().getSimpleName() + (this.type == MapType.AirControl ? "" : (":" + this.type));
    }

    public abstract boolean isCloudy();

    public static int hashName(String name) {
        int total;
        char[] stringChars;
        stringChars = new char[name.length()];
        name.getChars(0, name.length(), stringChars, 0);
        total = 0;
        for (int i = 0; i < stringChars.length; i++) {
            // Each char is weighted by its position, so the first char adds nothing: "ab" gives
            // 97*0 + 98*1 = 98, and different names can share a total.
            total += stringChars[i] * i;
        }
        return total;
    }

    public final int getNameHash() {
        return hashName(getDisplayName());
    }

    public boolean isScrolling() {
        return false;
    }

    public boolean isScrollable() {
        return false;
    }

    /**
     * Whether getNextMap gives a map: the cargo variant of this one.
     */
    public boolean hasNextMap() {
        return false;
    }

    public abstract MapDefinition getNextMap();

    /**
     * Whether cargo mode can be switched here: the map has a cargo variant or is one.
     */
    public boolean supportsCargo() {
        return hasNextMap() || type == MapType.CargoMap;
    }
}
