/*
 * Builds the zeppelin level in the same shape as the desert carrier map. After ScaledAndCroppedMap
 * has fitted the background, setupLevel builds an anchored heavy zeppelin and four fighters. The
 * fighters form two target filters that feed the two wave paths, and the zeppelin alone forms the
 * filter that feeds the single base. All coordinates are measured against a 480-pixel reference
 * height. Spawn counts, delays, scores and colours are static tables shared by every instance, and
 * the level has no next map.
 */
package dk.lantevik.aircontrolfull.game.aircontrol;

import app.game.ArrayTargetFilter;
import app.game.AircraftType;
import app.game.HeavyAircraftType;
import app.game.MapDefinition;
import app.game.MapType;
import app.game.PathPoint;
import app.game.ShotPath;
import app.game.ShotPoint;
import app.game.Texture;
import app.game.TextureFactory;
import app.game.Textures;
import app.game.Vec2;

import dk.lantevik.aircontrolfull.R;

public class ZeppelinMap extends ScaledAndCroppedMap {
    private static final int[] spawnCounts;


    private static final int[] spawnDelays;
    private static final int[] spawnScores;
    public static final int[] COLORS;
    private ArrayTargetFilter groupA;
    private ArrayTargetFilter groupB;
    private ArrayTargetFilter groupC;
    private AircraftType mainPlane;

    public ZeppelinMap() {
        super(MapType.AirControl, R.string.map_title_times_of_old, true, R.raw.map_zeppelin, 480);
    }

    @Override
    protected final void setupLevel(int width, int height, TextureFactory textureFactory) {

        super.setupLevel(width, height, textureFactory);

        // Assigns the static array itself, so every instance shares one colour array.
        this.colors = COLORS;

        // Local copies taken after super.setupLevel, so they hold the computed values; scaleX and
        // offsetX shadow the same-named fields for the rest of the method.
        final float scale = scaleY;
        final float scaleX = this.scaleX;
        final int offsetX = this.offsetX;


        // The zeppelin is a HeavyAircraftType, held in the AircraftType-typed field mainPlane, and
        // it has one texture plus a separate secondary texture.
        this.mainPlane =  new HeavyAircraftType(2f, 3, .3f, 88, .2f, scaleY, new Texture[] {Textures.get(Textures.ZEPPELIN)}, Textures.get(Textures.ZEPPELIN_SECONDARY));
        // Rows use a 178 by 48 reference size. The first row holds two points, at y 114 and -66,
        // both outside the 0 to 48 span.
        mainPlane.pathPoints = new PathPoint[][] {
                {new PathPoint(93, 114, 178, 48, 112, scale), new PathPoint(93, -66, 178, 48, 112, scale)},
                {new PathPoint(24, 37, 178, 48, 5, scale)},
                {new PathPoint(24, 11, 178, 48, 5, scale)},
                {new PathPoint(163, 24, 178, 48, 11, scale)}};
        
        // The anchor feeds two fields: a new Vec2 built from it goes into mainPlane.anchor, and
        // its length goes into anchorLength.
        Vec2 anchor = new Vec2(402f, 180f);
        mainPlane.anchored = true;
        mainPlane.anchor = new Vec2(anchor);
        mainPlane.anchorLength = anchor.length();

        // All four fighters share this turn rate, passed as the extra constructor argument.
        final float landFighterTurnRate = 10f;
        
        AircraftType A6M2f =  new AircraftType(2f, 0, 1.4f, 20, 1, landFighterTurnRate, scaleY, new Texture[] {Textures.get(Textures.A6M2F)}, Textures.get(Textures.A6M2F_SECONDARY));
        A6M2f.pathPoints = new PathPoint[][] {
                {new PathPoint(28.7f, 7, 48, 48, 1.5f, scale)},
                {new PathPoint(28.7f, 41, 48, 48, 1.5f, scale)},
                {new PathPoint(13.92f, 20.64f, 48, 48, 1f, scale)},
                {new PathPoint(13.92f, 27.84f, 48, 48, 1f, scale)},
                {new PathPoint(14.88f, 24, 48, 48, 3f, scale)},
                {new PathPoint(28.800001f, 24, 48, 48, 9f, scale)}};
        
        AircraftType A6M2p = new AircraftType(1f, 1, 1f, 18, 0, landFighterTurnRate, scaleY, new Texture[] {Textures.get(Textures.A6M2P)}, Textures.get(Textures.A6M2P_SECONDARY));
        A6M2p.pathPoints = new PathPoint[][] {
                {new PathPoint(28, 10.5f, 48, 48, 1.5f, scale)},
                {new PathPoint(28, 37.5f, 48, 48, 1.5f, scale)},
                {new PathPoint(12, 20, 48, 48, 1, scale)},
                {new PathPoint(12, 28, 48, 48, 1, scale)},
                {new PathPoint(13, 24, 48, 48, 3, scale)},
                {new PathPoint(28, 24, 48, 48, 9, scale)}};
        
        // Two rows use a 36 by 48 reference size. The third row calls the one-argument PathPoint
        // with a value already multiplied by scale, instead of passing scale separately.
        AircraftType P38G = new AircraftType(1f, 2, 2.2f, 24, 2, landFighterTurnRate, scaleY, new Texture[] {Textures.get(Textures.P38G)}, Textures.get(Textures.P38G_SECONDARY));
        P38G.pathPoints = new PathPoint[][] {
                {new PathPoint(21.960001f, 5, 36, 48, 2, scale)},
                {new PathPoint(21.960001f, 43, 36, 48, 2, scale)},
                {new PathPoint(14.400001f * scale)}};
        
        AircraftType f6fa = new AircraftType(2f, 0, 1.55f, 23, 2, landFighterTurnRate, scaleY, new Texture[] {Textures.get(Textures.F6FA)}, Textures.get(Textures.F6FA_SECONDARY));
        f6fa.pathPoints = new PathPoint[][] {
                {new PathPoint(29.28f, 6, 48, 48, 2, scale)},
                {new PathPoint(29.28f, 42, 48, 48, 2, scale)},
                {new PathPoint(11.04f, 20.16f, 48, 48, 2f, scale)},
                {new PathPoint(11.04f, 29.76f, 48, 48, 2f, scale)},
                {new PathPoint(12, 24, 48, 48, 4, scale)},
                {new PathPoint(31.199999f, 24, 48, 48, 9, scale)}};


        // groupA (f6fa, P38G) feeds the first wave and groupB (A6M2p, A6M2f) the second; groupC
        // holds only the zeppelin and feeds the one base.
        groupA = new ArrayTargetFilter(f6fa, P38G);
        groupB = new ArrayTargetFilter(A6M2p, A6M2f);
        groupC = new ArrayTargetFilter(mainPlane);


        // The zeppelin is excluded from planes and reached through groupC and getDefaultPlane.
        planes = new AircraftType[]{A6M2p, A6M2f, f6fa, P38G};

        // Coordinates are on the 480-tall reference image and are converted with offsetX, scaleX *
        // scale and scaleY, the same way as in the desert map.
        this.waves = new ShotPath[] {
                new ShotPath(214, 137, 420, 246, offsetX, scaleX * scale, scaleY, groupA),
                new ShotPath(620, 226, 468, 147, offsetX, scaleX * scale, scaleY, groupB),
        };

        this.bases = new ShotPoint[] {new ShotPoint(454, 206, offsetX, scaleX * scale, scaleY, groupC)};
    }

    @Override
	public final int getMaxWaves() {
        return 10;
    }

    @Override
	public final int getTimeLimit() {
        return 40;
    }

    @Override
	public final int[] getSpawnDelays() {
        // Returns the static array itself; a caller that writes into it changes the delays for
        // every instance.
        return spawnDelays;
    }

    @Override
	public final int[] getSpawnScores() {
        return spawnScores;
    }

    @Override
    public final int[] getSpawnCounts() {
        return spawnCounts;
    }

    @Override
	public final AircraftType getDefaultPlane() {
        // Null until setupLevel has run, because mainPlane is assigned only there.
        return mainPlane;
    }

    @Override
	public final boolean isCloudy() {
        return false;
    }

    @Override
	public final boolean hasNextMap() {
        return false;
    }

    /**
     * Callers must check hasNextMap, which is false, before calling this.
     */
    @Override
	public final MapDefinition getNextMap() {
        throw new UnsupportedOperationException();
    }

    static {
        // The same eleven counts as the desert carrier map.
        spawnCounts = new int[] {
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
        // 33 spawn delays but only 20 spawn scores; the lengths differ, unlike the desert map.
        spawnDelays = new int[] {
                6000, 5500, 5000, 4750, 4500, 4350, 4200, 4000, 3850, 3700, 3550, 3450, 3350, 3275,
                3200, 3150, 3125, 3100, 3075, 3050, 3025, 3000, 2975, 2950, 2925, 2900, 2875, 2850,
                2825, 2800, 2775, 2750, 2725
        };
        spawnScores = new int[] {
                3000, 3000, 4500, 5000, 5500, 5500, 6000, 6000, 5500, 5000, 5000, 5000, 5000, 4500,
                4500, 4500, 4500, 4500, 4500, 4000
        };
        // Four colours in 0xAARRGGBB form, all with full alpha, shared through this.colors.
        COLORS = new int[] {
                0xFFC9B700, 0xFFDE8027, 0xFFCDB679, 0xFFE6DD84
        };
    }
}
