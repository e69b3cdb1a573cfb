/*
 * Turns a texture id into one raw resource and asks the map layer for it: get picks the id's row
 * from resources, sized reads the surface height from ScreenInfo and chooses a column, and the
 * chosen resource id goes to Globals.layerB.load. Rows with four entries change with the height;
 * rows with one entry give the same resource at every height, so the column is clamped to the
 * row's length.
 */
package app.game;

import dk.lantevik.aircontrolfull.R;

/**
 * Ids of the engine's textures: warnings, effects and the aircraft of the later maps. get gives the
 * texture from the map layer (Globals.layerB), in the size drawn for the screen height.
 */
public final class Textures {
    /** The map background, which every map draws from its own image. */
    public static final int BACKGROUND = -1;
    /**
     * From here each id is the index of its row in resources, counted from 0 in the order the rows
     * are listed, so a new id needs a new row at that same position, and the 31 rows must stay in
     * step with ids 0 to 30.
     */
    public static final int DEFAULT_PLANE = 0;
    public static final int CARGO_PLANE = 1;
    public static final int SPECIAL_PLANE = 2;
    public static final int SMOKE = 3;
    public static final int EXPLOSION = 4;
    public static final int ZEPPELIN = 5;
    public static final int ZEPPELIN_SECONDARY = 6;
    public static final int A6M2P = 7;
    public static final int A6M2P_SECONDARY = 8;
    public static final int A6M2F = 9;
    public static final int A6M2F_SECONDARY = 10;
    public static final int F6FA = 11;
    public static final int F6FA_SECONDARY = 12;
    public static final int P38G = 13;
    public static final int P38G_SECONDARY = 14;
    public static final int DESERT_MAIN_PLANE = 15;
    public static final int DESERT_MAIN_PLANE_SECONDARY = 16;
    public static final int DESERT_F1313_GAMMA_D = 17;
    public static final int DESERT_F1321_DELTA_C = 18;
    public static final int DESERT_F1211_BETA_E = 19;
    public static final int DESERT_F731_TWO_B = 20;
    public static final int DESERT_F731_STAR_B = 21;
    public static final int DESERT_F721_BETA_C = 22;
    public static final int DESERT_BOMB_1 = 23;
    public static final int DESERT_BOMB_2 = 24;
    public static final int DESERT_BOMB_3 = 25;
    public static final int DESERT_HELI_1 = 26;
    public static final int DESERT_HELI_2 = 27;
    public static final int DESERT_HELI_3 = 28;
    public static final int DESERT_OVERLAY = 29;
    public static final int DESERT_MAIN_OVERLAY = 30;

    /** Per id, the resource drawn for screens 240, 320, 480 and 752 high; HD textures have one size. */
    private static final int[][] resources = {
        {R.raw.effect_fg_arrival_warning_240, R.raw.effect_fg_arrival_warning_320, R.raw.effect_fg_arrival_warning_480, R.raw.effect_fg_arrival_warning_752},
        {R.raw.effect_fg_special_arrival_warning_240, R.raw.effect_fg_special_arrival_warning_320, R.raw.effect_fg_special_arrival_warning_480, R.raw.effect_fg_special_arrival_warning_752},
        {R.raw.effect_fg_special_arrival_warning_zeppelin_240, R.raw.effect_fg_special_arrival_warning_zeppelin_320, R.raw.effect_fg_special_arrival_warning_zeppelin_480, R.raw.effect_fg_special_arrival_warning_zeppelin_752},
        {R.raw.effect_fg_planewarning_240, R.raw.effect_fg_planewarning_320, R.raw.effect_fg_planewarning_480, R.raw.effect_fg_planewarning_752},
        {R.raw.effect_fg_planewarning_zeppelin_240, R.raw.effect_fg_planewarning_zeppelin_320, R.raw.effect_fg_planewarning_zeppelin_480, R.raw.effect_fg_planewarning_zeppelin_752},
        {R.raw.fly_zeppelin_zeppelin_c_240, R.raw.fly_zeppelin_zeppelin_c_320, R.raw.fly_zeppelin_zeppelin_c_480, R.raw.fly_zeppelin_zeppelin_c_752},
        {R.raw.fly_zeppelin_zeppelin_w_240, R.raw.fly_zeppelin_zeppelin_w_320, R.raw.fly_zeppelin_zeppelin_w_480, R.raw.fly_zeppelin_zeppelin_w_752},
        {R.raw.fly_zeppelin_small_plane_c_240, R.raw.fly_zeppelin_small_plane_c_320, R.raw.fly_zeppelin_small_plane_c_480, R.raw.fly_zeppelin_small_plane_c_752},
        {R.raw.fly_zeppelin_small_plane_w_240, R.raw.fly_zeppelin_small_plane_w_320, R.raw.fly_zeppelin_small_plane_w_480, R.raw.fly_zeppelin_small_plane_w_752},
        {R.raw.fly_zeppelin_medium_plane_c_240, R.raw.fly_zeppelin_medium_plane_c_320, R.raw.fly_zeppelin_medium_plane_c_480, R.raw.fly_zeppelin_medium_plane_c_752},
        {R.raw.fly_zeppelin_medium_plane_w_240, R.raw.fly_zeppelin_medium_plane_w_320, R.raw.fly_zeppelin_medium_plane_w_480, R.raw.fly_zeppelin_medium_plane_w_752},
        {R.raw.fly_zeppelin_big_plane_c_240, R.raw.fly_zeppelin_big_plane_c_320, R.raw.fly_zeppelin_big_plane_c_480, R.raw.fly_zeppelin_big_plane_c_752},
        {R.raw.fly_zeppelin_big_plane_w_240, R.raw.fly_zeppelin_big_plane_w_320, R.raw.fly_zeppelin_big_plane_w_480, R.raw.fly_zeppelin_big_plane_w_752},
        {R.raw.fly_zeppelin_big_double_c_240, R.raw.fly_zeppelin_big_double_c_320, R.raw.fly_zeppelin_big_double_c_480, R.raw.fly_zeppelin_big_double_c_752},
        {R.raw.fly_zeppelin_big_double_w_240, R.raw.fly_zeppelin_big_double_w_320, R.raw.fly_zeppelin_big_double_w_480, R.raw.fly_zeppelin_big_double_w_752},
        {R.raw.fly_carrier_special_c_hd},
        {R.raw.fly_carrier_special_w_hd},
        {R.raw.fly_jet_hd},
        {R.raw.fly_superjet_hd},
        {R.raw.fly_carrier_b2_w_hd},
        {R.raw.fly_propelfly2_hd},
        {R.raw.fly_stort_propelfly_hd},
        {R.raw.fly_jumbo_hd},
        {R.raw.helikopter1_hd},
        {R.raw.helikopter2_hd},
        {R.raw.helikopter3_hd},
        {R.raw.heli_millitary_1_hd},
        {R.raw.heli_millitary_2_hd},
        {R.raw.heli_millitary_3_hd},
        {R.raw.effect_fg_arrival_warning_752},
        {R.raw.effect_fg_special_arrival_warning_752},
    };

    /**
     * Only static members; no instances.
     */
    private Textures() {
    }

    /**
     * The size is chosen again on each call, so the same id can yield a different resource after
     * the surface height changes; an id outside 0 to 30 throws ArrayIndexOutOfBoundsException
     * before anything is loaded.
     */
    public static Texture get(final int id) {
        return Globals.layerB.load(sized(resources[id]));
    }

    /**
     * Picks the size drawn for the screen height from a 240, 320, 480, 752 set.
     */
    static int sized(final int[] sizes) {
        // Read at each call, so the choice follows the height ScreenInfo reports at that moment.
        final int height = ScreenInfo.getSurfaceHeight();
        // Each bound includes its limit: a height of 320 picks index 1, 400 picks 2, 481 or 1080
        // pick 3, and any height up to 240, zero included, picks 0.
        final int index = height <= 240 ? 0 : height <= 320 ? 1 : height <= 480 ? 2 : 3;
        // Clamping to the last entry lets single-entry HD rows work at any height: for a one-entry
        // row sizes.length - 1 is 0, so index 3 becomes 0, while a four-entry row keeps its index.
        return sizes[Math.min(index, sizes.length - 1)];
    }
}
