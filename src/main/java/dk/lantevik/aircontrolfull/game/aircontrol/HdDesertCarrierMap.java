/*
 * Builds the scrolling desert carrier level. setupLevel first lets ScaledAndCroppedMap fit and
 * crop the background. It then builds the aircraft types with their path points and groups them
 * into target filters. Those filters are tied to wave paths and base points, placed in
 * background-image coordinates. The heavy main plane is kept out of planes and handed out by
 * getDefaultPlane. Static tables built at class load supply spawn counts, delays, scores and
 * colours, and every instance shares them. The level has no successor, so hasNextMap is false and
 * getNextMap throws.
 */
package dk.lantevik.aircontrolfull.game.aircontrol;

import app.game.ArrayTargetFilter;
import app.game.AircraftType;
import app.game.MapDefinition;
import app.game.MapType;
import app.game.PathPoint;
import app.game.ShotPath;
import app.game.ShotPoint;
import app.game.Texture;
import app.game.TextureFactory;
import app.game.Textures;

import dk.lantevik.aircontrolfull.R;

public class HdDesertCarrierMap extends ScaledAndCroppedMap {
    private final int variantOne; // 1
    private final int variantTwo; // 2
    private final int variantThree; // 3
    private final int variantFour; // 4
    private final int variantFive; // 5
    private final int variantSix; // 6


    /**
     * Float source tables, turned once in the static block into the int arrays spawnDelays and
     * spawnScores; callers only ever get the int versions.
     */
    private static final float[] spawnDelaysF;
    private static final float[] spawnScoresF;

    private static final int[] spawnCounts;

    private static final int[] spawnDelays;
    private static final int[] spawnScores;

    /**
     * Target filters are rebuilt on every setupLevel call and then handed to the waves and bases
     * below; a filter may be shared by more than one base.
     */
    private ArrayTargetFilter groupD;
    private ArrayTargetFilter groupA;
    public static final int[] COLORS;
    private ArrayTargetFilter groupB;
    private ArrayTargetFilter groupC;
    private ArrayTargetFilter groupE;
    private ArrayTargetFilter groupF;
    private AircraftType mainPlane;

    public HdDesertCarrierMap() {
        // 752 is the reference image height that the hard-coded coordinates in setupLevel are
        // measured against; the superclass divides by it, so a 1504-pixel-tall screen gives scaleY
        // 2.
        super(MapType.AirControl, R.string.map_title_hd_desert_carrier, true, R.raw.map_desert_carrier_hd, 752);

        variantOne = 1;
        variantTwo = 2;
        variantThree = 3;
        variantFour = 4;
        variantFive = 5; // 5
        variantSix = 6;  // 6
        hasLights = true;
    }

    @Override
    protected final void setupLevel(int width, int height, TextureFactory textureFactory) {
        // Must run first: it computes scaleX, scaleY and offsetX, which every aircraft type, path
        // point, wave and base below reads; before this call those fields still hold zero.
        super.setupLevel(width, height, textureFactory);

        // Assigns the static array itself, not a copy, so every instance and caller shares the
        // same colour array.
        this.colors = HdDesertCarrierMap.COLORS;

        // The main plane is the one returned by getDefaultPlane and is left out of planes.
        mainPlane = new AircraftType(2f, 5, 2.25f, 18, 10, scaleY, new Texture[] {Textures.get(Textures.DESERT_MAIN_PLANE)}, Textures.get(Textures.DESERT_MAIN_PLANE_SECONDARY));
        // Each row is its own PathPoint array; most types pass 48 and 48 as the third and fourth
        // arguments, while F1211BetaE passes 64 and F731TwoB 40.
        mainPlane.pathPoints = new PathPoint[][]{
                {new PathPoint(22, 24.5f, 48, 48, 10, scaleY)},
                {new PathPoint(23, 8, 48, 48, 1, scaleY)},
                {new PathPoint(23, 40, 48, 48, 1, scaleY)},
                {new PathPoint(12, 24, 48, 48, 5, scaleY)},
                {new PathPoint(36, 24, 48, 48, 2, scaleY)},
                {new PathPoint(39, 24, 48, 48, 1, scaleY)},
        };

        // Same 0.53333333 scale as most types; F1321DeltaC (0.64000005) and F1211BetaE
        // (0.75555555) are the only ones set differently.
        mainPlane.heavy = true;
        mainPlane.scale = 0.53333333f;

        // Local copy of scaleY taken after super.setupLevel and passed to every PathPoint; the
        // AircraftType constructors read the field scaleY, which holds the same value.
        final float scale = scaleY;

        AircraftType F1313GammaD = new AircraftType(2f, 0, 0.925f, 18, 4, scaleY, Textures.get(Textures.DESERT_F1313_GAMMA_D));
        F1313GammaD.pathPoints = new PathPoint[][]{
                {new PathPoint(17, 23, 48, 48, 15, scale)},
                {new PathPoint(37, 24, 48, 48, 2, scale)}};
        F1313GammaD.scale = 0.53333333f;

        AircraftType F1321DeltaC = new AircraftType(2f, 1, 1.3f, 25, 4, scaleY, Textures.get(Textures.DESERT_F1321_DELTA_C));
        F1321DeltaC.pathPoints = new PathPoint[][]{
                {new PathPoint(17, 24, 48, 48, 10, scale)},
                {new PathPoint(38, 24, 48, 48, 2, scale)},
                {new PathPoint(11, 10, 48, 48, 3, scale)},
                {new PathPoint(11, 38, 48, 48, 3, scale)}};

        groupB = new ArrayTargetFilter(F1321DeltaC, F1313GammaD);
        
        F1321DeltaC.scale = 0.64000005f;

        AircraftType F1211BetaE = new AircraftType(1.4f, 3, 0.625f, 30, 5, scaleY, Textures.get(Textures.DESERT_F1211_BETA_E));
        F1211BetaE.pathPoints = new PathPoint[][]{
                {new PathPoint(25, 8, 64, 64, 2, scale)},
                {new PathPoint(25, 54, 64, 64, 2, scale)},
                {new PathPoint(30, 14, 64, 64, 2, scale)},
                {new PathPoint(30, 49, 64, 64, 2, scale)},
                {new PathPoint(34, 32, 64, 64, 12, scale)}};
        F1211BetaE.scale = 0.75555555f;

        groupA = new ArrayTargetFilter(F1211BetaE, mainPlane);

        AircraftType F731TwoB = new AircraftType(2f, 0, 0.775f, 20, 1, scaleY, Textures.get(Textures.DESERT_F731_TWO_B));
        F731TwoB.pathPoints = new PathPoint[][]{
        		{new PathPoint(20, 20, 40, 40, 14, scale)},
                {new PathPoint(23.5f, 5, 40, 40, 1.8f, scale)},
                {new PathPoint(23.5f, 35, 40, 40, 1.8f, scale)}};
        F731TwoB.scale = 0.53333333f;

        AircraftType F731StarB = new AircraftType(2f, 2, 1.2f, 15, 1, scaleY, Textures.get(Textures.DESERT_F731_STAR_B));
        F731StarB.scale = 0.53333333f;

        groupC = new ArrayTargetFilter(F731TwoB, F731StarB);

        AircraftType F721BetaC = new AircraftType(2f, 0, .525f, 16, 2, scaleY, Textures.get(Textures.DESERT_F721_BETA_C));
        F721BetaC.pathPoints = new PathPoint[][]{
        		{new PathPoint(27, 23, 48, 48, 9, scale)},
                {new PathPoint(28, 9, 48, 48, 3, scale)},
                {new PathPoint(28, 39, 48, 48, 3, scale)},
                {new PathPoint(15, 20, 48, 48, 2, scale)},
                {new PathPoint(15, 28, 48, 48, 2, scale)}};

        F721BetaC.scale = 0.53333333f;

        groupD = new ArrayTargetFilter(F721BetaC);

        
        // The bomb gets three textures, where most types get one, and it is the only member of
        // groupF, which feeds only the third base.
        AircraftType Bomb = new AircraftType(1f, 0, 0.405f, 11.5f, 3, scaleY,
                Textures.get(Textures.DESERT_BOMB_1),
                Textures.get(Textures.DESERT_BOMB_2),
                Textures.get(Textures.DESERT_BOMB_3));
        groupF = new ArrayTargetFilter(Bomb);
        Bomb.scale = 0.53333333f;

        // Like the bomb, the helicopter takes three textures; its filter groupE is used by the
        // first two bases.
        AircraftType heli = new AircraftType(1.33f, 0, 0.45f, 19, 6, scaleY,             		
            Textures.get(Textures.DESERT_HELI_1), Textures.get(Textures.DESERT_HELI_2), Textures.get(Textures.DESERT_HELI_3));
        heli.pathPoints = new PathPoint[][]{
                {new PathPoint(29.5f, 24.5f, 48, 48, 13, scale)},
                {new PathPoint(9, 24.5f, 48, 48, 2, scale)},
                {new PathPoint(13, 24.5f, 48, 48, 2, scale)}};
        heli.scale = 0.53333333f;

        groupE = new ArrayTargetFilter(heli);

        // mainPlane is not in this list; it is reached through groupA and getDefaultPlane.
        planes = new AircraftType[] {F1313GammaD, F1321DeltaC, F1211BetaE, heli, F731TwoB, F731StarB, F721BetaC, Bomb};


        // Each wave gets four coordinates on the 752-tall reference image plus offsetX, the
        // combined horizontal factor scaleX * scaleY and the vertical factor scaleY, so the points
        // follow the background as it is scaled and cropped.
        this.waves = new ShotPath[]{
                new ShotPath(285, 317, 359, 412, offsetX, scaleX * scaleY, scaleY, groupA),
                new ShotPath(414, 423, 365, 397, offsetX, scaleX * scaleY, scaleY, groupB),
                new ShotPath(801, 135, 988, 134, offsetX, scaleX * scaleY, scaleY, groupC),
                new ShotPath(924, 253, 1006, 181, offsetX, scaleX * scaleY, scaleY, groupD),
        };

        // Bases are converted the same way as the waves; groupE appears at two of the three bases.
        this.bases = new ShotPoint[]{
                new ShotPoint(382, 475, offsetX, scaleX * scaleY, scaleY, groupE),
        		new ShotPoint(350, 367, offsetX, scaleX * scaleY, scaleY, groupE),
                new ShotPoint(1054, 219, offsetX, scaleX * scaleY, scaleY, groupF),
        };

        // One overlay texture object is shared by all eight types in planes, while the main plane
        // gets a separate overlay.
        Texture overlay = Textures.get(Textures.DESERT_OVERLAY);
        F1313GammaD.overlay = overlay;
        F1321DeltaC.overlay = overlay;
        F1211BetaE.overlay = overlay;
        heli.overlay = overlay;
        F731TwoB.overlay = overlay;
        F731StarB.overlay = overlay;
        F721BetaC.overlay = overlay;
        Bomb.overlay = overlay;
        mainPlane.overlay = Textures.get(Textures.DESERT_MAIN_OVERLAY);
    }



    @Override
    public final boolean isCloudy() {
        // Overrides the superclass default of true.
        return false;
    }

    /**
     * Callers must check hasNextMap, which is false, before calling this.
     */
    @Override
    public final MapDefinition getNextMap() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int[] getSpawnDelays() {
        // Returns the shared static array, not a copy, so a caller that writes into it changes the
        // delays for every instance.
        return HdDesertCarrierMap.spawnDelays;
    }

    @Override
    public final boolean isScrolling() {
        return true;
    }

    @Override
    public final boolean hasNextMap() {
        return false;
    }

    @Override
    public final int getMaxWaves() {
        return 7;
    }

    @Override
    public final int getTimeLimit() {
        return 30;
    }

    @Override
    public final AircraftType getDefaultPlane() {
        // Null until setupLevel has run, since mainPlane is assigned only there.
        return this.mainPlane;
    }

    @Override
    public final int[] getSpawnScores() {
        return HdDesertCarrierMap.spawnScores;
    }

    @Override
    public final int[] getSpawnCounts() {
        return HdDesertCarrierMap.spawnCounts;
    }

    static {
        // Eleven counts rising from 3 to 16, the same values as ZeppelinMap's table.
        spawnCounts = new int[]{
                3,
                4,
                6,
                7,
                8,
                9,
                10,
                11,
                12,
                13,
                16,
        };
        // Spawn delays fall steadily from 8250 to 2700; each entry pairs with the spawnScores entry
        // at the same index, so both arrays keep 23 entries.
        spawnDelaysF = new float[]{
                8250, 7500, 6750, 6000, 5625, 5250, 4950, 4650, 4425, 4200, 3975, 3750,
                3600, 3450, 3300, 3150, 3000, 2925, 2850, 2812.5f,  2775, 2737.5f, 2700,
        };
        spawnScoresF = new float[]{
                6000, 6000, 7000, 8000, 8500, 9000, 9000, 9000, 8000, 7000, 7000, 7000, 7000, 7000, 7000, 7000, 7000, 7000, 7000, 7000, 7000, 7000, 7000,
        };
        spawnDelays = new int[spawnDelaysF.length];
        spawnScores = new int[spawnScoresF.length];

        // The int cast truncates toward zero, so 2812.5 becomes 2812 and 2737.5 becomes 2737;
        // every other entry is already whole.
        for (int i = 0, len = spawnDelaysF.length; i < len;++i) spawnDelays[i] = (int)spawnDelaysF[i];
        for (int i = 0, len = spawnScoresF.length; i < len;++i) spawnScores[i] = (int)spawnScoresF[i];

        // Seven colours in 0xAARRGGBB form, all with full alpha, exposed through this.colors once
        // setupLevel has run.
        COLORS = new int[] {
                0xffffffff, 0xfff15c6f, 0xff39aadc, 0xffc1cd00, 0xff41db49, 0xffdbaa41, 0xff7f41d8
        };
    }
}
