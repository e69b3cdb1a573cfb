/*
 * Describes one kind of spawnable aircraft: its spawn weight, the wave it unlocks at, its speed
 * and altitude scaled by a display factor, and its textures. It also carries mutable drawing state
 * such as position, rotation, scale and anchor. The main constructor rejects a speed or frequency
 * that is not positive and any float argument that is not finite, then stores the values. The
 * shorter overloads fill in defaults and delegate to it. nextSpawnCount draws a random count
 * bounded by the frequency.
 */
package app.game;

public class AircraftType {
    /**
     * Wave index from which this type enters the random pick in GameEngine; at least one type
     * needs a value of 0 or less, or wave 0 has nothing to pick.
     */
    public final int firstWave;
    public final float speed;
    public final int colorIndex;
    public final float turnRate;
    public final Texture[] variants;
    public final Texture[] sprites;
    /**
     * Spawn weight: GameEngine sums the weights of the unlocked types and picks in proportion, so
     * a type with 3 is three times as likely as one with 1.
     */
    public final float frequency;
    public Vec2 position;
    public float rotation;
    public float scale;
    public PathPoint[][] pathPoints = new PathPoint[0][0];
    public final float altitude;
    public float currentAltitude;
    public Texture overlay;
    public int index;
    public boolean flipped;
    public boolean heavy = false;
    /** Direction a docking type turns to before it reaches its pad; its length is kept too. */
    public Vec2 anchor;
    public float anchorLength;
    public boolean anchored;

    public AircraftType(float freq, int wave, float speed, float altitude, int col,
                        float turnRate, float dim, Texture[] sprites, Texture... variants) {
        if (speed <= 0) {
            throw new IllegalArgumentException("Speed must be positive: " + speed);
        }
        if (freq <= 0) {
            throw new IllegalArgumentException("frequency must be positive: " + freq);
        }
        // These run after the sign checks because NaN fails every comparison, so a NaN speed or
        // freq gets past the <= 0 tests and is caught here.
        checkFinite(freq);
        checkFinite(speed);
        checkFinite(altitude);
        checkFinite(turnRate);
        checkFinite(dim);
        // Speed and altitude are multiplied by dim; turnRate and frequency are kept as given.
        this.speed = speed * dim;
        this.altitude = altitude * dim;
        this.currentAltitude = this.altitude;
        this.turnRate = turnRate;
        this.colorIndex = col;
        this.firstWave = wave;
        this.variants = variants;
        this.sprites = sprites;
        this.frequency = freq;
        // The default path is a single centred point at the scaled altitude.
        this.pathPoints = new PathPoint[][]{{new PathPoint(altitude * dim)}};
        this.scale = 1;
    }

    public AircraftType(float freq, int wave, float speed, float altitude, int col, float dim,
                        Texture... variants) {
        // This overload uses 10 for turnRate and has no primary sprite array.
        this(freq, wave, speed, altitude, col, 10, dim, null, variants);
    }

    public AircraftType(float freq, int wave, float speed, float altitude,
                        float turnRate, float dim, Texture[] sprites, Texture... variants) {
        this(freq, wave, speed, altitude, 0, turnRate, dim, sprites, variants);
    }

    private static void checkFinite(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            throw new IllegalStateException("value=" + value);
        }
    }

    public int nextSpawnCount() {
        // Example: a frequency of 3.7 truncates to 3, giving 1 plus a value from 0 to 2, so 1 to
        // 3; a frequency below 1 truncates to 0, and nextInt(0) throws.
        return 1 + BuildFlags.sharedRandom.nextInt((int) this.frequency);
    }
}
