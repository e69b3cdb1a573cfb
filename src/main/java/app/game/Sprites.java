/*
 * Maps each aircraft sprite id to a row of four raw resources and loads a texture from that row on
 * request. The id is the row's position in resources, so the id constants and the table's row
 * order must always agree. Nothing is cached here: each get call hands the row to Textures.sized
 * and passes its result to the shared layerB loader.
 */
package app.game;

import dk.lantevik.aircontrolfull.R;

/**
 * Ids of the aircraft of the first maps. The _EXTRA sprites are the colored art a type shows in
 * flight; the others are white, to be tinted. get works as Textures.get.
 */
public final class Sprites {
    /**
     * Each id is the index of its row in resources, so the ids run from 0 to 21 without gaps.
     * Adding, removing or reordering a row means renumbering every id after it, or get will load
     * the wrong aircraft.
     */
    public static final int HUMAN = 0;
    public static final int CARGO = 1;
    public static final int TANK = 2;
    public static final int CROC_1 = 3;
    public static final int CROC_2 = 4;
    public static final int CROC_3 = 5;
    public static final int CARGO_PLANE_1 = 6;
    public static final int CARGO_PLANE_2 = 7;
    /**
     * From here on, each white sprite sits right before its _EXTRA colored version, in adjacent
     * rows.
     */
    public static final int USER = 8;
    public static final int USER_EXTRA = 9;
    public static final int BLUE_1 = 10;
    public static final int BLUE_1_EXTRA = 11;
    public static final int BLUE_2 = 12;
    public static final int BLUE_2_EXTRA = 13;
    public static final int PLANE = 14;
    public static final int PLANE_EXTRA = 15;
    /**
     * The ARMY group breaks that pairing: its three white rows come first, then the three _EXTRA
     * rows in the same order. ARMY_1 pairs with ARMY_EXTRA_1, three rows apart.
     */
    public static final int ARMY_1 = 16;
    public static final int ARMY_2 = 17;
    public static final int ARMY_3 = 18;
    public static final int ARMY_EXTRA_1 = 19;
    public static final int ARMY_EXTRA_2 = 20;
    public static final int ARMY_EXTRA_3 = 21;

    /**
     * Every row holds the same resource in four versions, with the columns in the same order in
     * every row, because get passes the whole row to Textures.sized. A row with a different length
     * or column order would break that lookup.
     */
    private static final int[][] resources = {
        {R.raw.fly_jet_240, R.raw.fly_jet_320, R.raw.fly_jet_480, R.raw.fly_jet_752},
        {R.raw.fly_superjet_240, R.raw.fly_superjet_320, R.raw.fly_superjet_480, R.raw.fly_superjet_752},
        {R.raw.fly_propelfly2_240, R.raw.fly_propelfly2_320, R.raw.fly_propelfly2_480, R.raw.fly_propelfly2_752},
        {R.raw.helikopter1_240, R.raw.helikopter1_320, R.raw.helikopter1_480, R.raw.helikopter1_752},
        {R.raw.helikopter2_240, R.raw.helikopter2_320, R.raw.helikopter2_480, R.raw.helikopter2_752},
        {R.raw.helikopter3_240, R.raw.helikopter3_320, R.raw.helikopter3_480, R.raw.helikopter3_752},
        {R.raw.fly_stort_propelfly_240, R.raw.fly_stort_propelfly_320, R.raw.fly_stort_propelfly_480, R.raw.fly_stort_propelfly_752},
        {R.raw.fly_jumbo_240, R.raw.fly_jumbo_320, R.raw.fly_jumbo_480, R.raw.fly_jumbo_752},
        {R.raw.fly_carrier_special_w_240, R.raw.fly_carrier_special_w_320, R.raw.fly_carrier_special_w_480, R.raw.fly_carrier_special_w_752},
        {R.raw.fly_carrier_special_c_240, R.raw.fly_carrier_special_c_320, R.raw.fly_carrier_special_c_480, R.raw.fly_carrier_special_c_752},
        {R.raw.fly_carrier_jet_w_240, R.raw.fly_carrier_jet_w_320, R.raw.fly_carrier_jet_w_480, R.raw.fly_carrier_jet_w_752},
        {R.raw.fly_carrier_jet_c_240, R.raw.fly_carrier_jet_c_320, R.raw.fly_carrier_jet_c_480, R.raw.fly_carrier_jet_c_752},
        {R.raw.fly_carrier_superjet_w_240, R.raw.fly_carrier_superjet_w_320, R.raw.fly_carrier_superjet_w_480, R.raw.fly_carrier_superjet_w_752},
        {R.raw.fly_carrier_superjet_c_240, R.raw.fly_carrier_superjet_c_320, R.raw.fly_carrier_superjet_c_480, R.raw.fly_carrier_superjet_c_752},
        {R.raw.fly_carrier_b2_w_240, R.raw.fly_carrier_b2_w_320, R.raw.fly_carrier_b2_w_480, R.raw.fly_carrier_b2_w_752},
        {R.raw.fly_carrier_b2_c_240, R.raw.fly_carrier_b2_c_320, R.raw.fly_carrier_b2_c_480, R.raw.fly_carrier_b2_c_752},
        {R.raw.fly_carrier_helicopter1_w_240, R.raw.fly_carrier_helicopter1_w_320, R.raw.fly_carrier_helicopter1_w_480, R.raw.fly_carrier_helicopter1_w_752},
        {R.raw.fly_carrier_helicopter2_w_240, R.raw.fly_carrier_helicopter2_w_320, R.raw.fly_carrier_helicopter2_w_480, R.raw.fly_carrier_helicopter2_w_752},
        {R.raw.fly_carrier_helicopter3_w_240, R.raw.fly_carrier_helicopter3_w_320, R.raw.fly_carrier_helicopter3_w_480, R.raw.fly_carrier_helicopter3_w_752},
        {R.raw.fly_carrier_helicopter1_c_240, R.raw.fly_carrier_helicopter1_c_320, R.raw.fly_carrier_helicopter1_c_480, R.raw.fly_carrier_helicopter1_c_752},
        {R.raw.fly_carrier_helicopter2_c_240, R.raw.fly_carrier_helicopter2_c_320, R.raw.fly_carrier_helicopter2_c_480, R.raw.fly_carrier_helicopter2_c_752},
        {R.raw.fly_carrier_helicopter3_c_240, R.raw.fly_carrier_helicopter3_c_320, R.raw.fly_carrier_helicopter3_c_480, R.raw.fly_carrier_helicopter3_c_752},
    };

    private Sprites() {
    }

    /**
     * An id outside 0 to 21 throws ArrayIndexOutOfBoundsException at the row lookup, before
     * anything is loaded. For example, get(BLUE_1_EXTRA) reads row 11, the fly_carrier_jet_c
     * resources.
     */
    public static Texture get(final int id) {
        return Globals.layerB.load(Textures.sized(resources[id]));
    }
}
