package app.game;

/**
 * Wave state of one round on a map. GameEngine advances it: it spawns waveSize aircraft per wave,
 * spawnInterval ms apart, and waits waveDelay ms between waves. Past the end of a map's tables the
 * interval and the delay keep shrinking by the last step of their table. The map's default plane
 * is the special type, which comes in its own waves. On cargo maps every runway asks for one type
 * with one cargo color; cargoIndex colors of map.colors are in play, one more at each wave in
 * map.getColors().
 */
public final class MapSession {
    public final MapDefinition map;
    public final AircraftType[] planeTypes;
    public final int[] waveSizes;
    public final int[] spawnIntervals;
    public final int[] waveDelays;
    public final int spawnIntervalStep;
    public final int waveDelayStep;
    public int wave;
    public int waveSize;
    public int spawnInterval;
    public int waveDelay;
    public int spawnedInWave;
    public int spawnedTotal;
    public double nextSpawnTime;
    /** Set while the next wave waits for the sky to clear. */
    public boolean pauseBetweenWaves;
    /** Waves below map.getMaxWaves() are followed by a pause. */
    public boolean pauseAfterWave;
    public final AircraftType specialType;
    public boolean specialPending;
    public int nextSpecialWave;
    public final int[] cargoItems;
    public final int[] cargoWaves;
    public int cargoIndex = 2;
    private final SpawnPointSelector spawnPoints = new SpawnPointSelector();
    private int nextRunway;

    public MapSession(final MapDefinition map, final int width, final int height) {
        this.map = map;
        planeTypes = map.planes;
        waveSizes = map.getSpawnCounts();
        spawnIntervals = map.getSpawnDelays();
        waveDelays = map.getSpawnScores();
        spawnIntervalStep = lastStep(spawnIntervals);
        waveDelayStep = lastStep(waveDelays);
        waveSize = waveSizes[0];
        spawnInterval = spawnIntervals[0];
        waveDelay = waveDelays[0];
        // The first spawn waits one whole wave delay.
        nextSpawnTime = waveDelay;
        specialType = map.getDefaultPlane();
        // -1 means the map has no special waves.
        nextSpecialWave = specialType == null ? -1 : specialType.firstWave;
        cargoItems = map.colors;
        cargoWaves = map.getColors();
        // Each cargo runway starts out asking for a type of its own.
        for (int i = 0; i < map.waves.length; i++) {
            if (map.waves[i].filter instanceof SingleTargetFilter) {
                final SingleTargetFilter filter = (SingleTargetFilter) map.waves[i].filter;
                // Runway i asks for type i modulo the number of types: 3 runways and 2 types give
                // types 0, 1, 0.
                filter.target = planeTypes[i % planeTypes.length];
                // cargoIndex is 2 here, so runways 0, 1, 2 get colors 0, 1, 0.
                filter.index = i % cargoIndex;
                filter.served = false;
            }
        }
    }

    private static int lastStep(final int[] table) {
        // The last drop of the table: [3000, 2500, 2200] gives 300; a rising end or a table
        // shorter than 2 gives 0.
        return table.length < 2 ? 0 : Math.max(0, table[table.length - 2] - table[table.length - 1]);
    }

    /**
     * Sends in one aircraft of the given type from a free point at the screen edge.
     */
    public final Ball spawn(final BallWorld world, final AircraftType type) {
        // Any spawn before the last wave marks the wave for a pause afterwards.
        pauseAfterWave = wave < map.getMaxWaves();
        final Ball ball = spawnPoints.pickSpawn(type, world, world.getViewWidth(), world.getViewHeight());
        if (map.type == MapType.CargoMap) {
            // The aircraft's color is the cargo color of the runway that asks for its type.
            ball.color = assignCargo(type);
        }
        return ball;
    }

    /**
     * A runway that already asks for this type keeps its cargo; otherwise a runway that has been
     * served, or else the next one in turn, is given this type and a new cargo color.
     */
    private int assignCargo(final AircraftType type) {
        SingleTargetFilter chosen = null;
        SingleTargetFilter free = null;
        for (ShotPath path : map.waves) {
            if (path.filter instanceof SingleTargetFilter) {
                final SingleTargetFilter filter = (SingleTargetFilter) path.filter;
                // If several unserved runways ask for this type, the last one found wins.
                if (filter.target == type && !filter.served) {
                    chosen = filter;
                } else if (free == null && (filter.served || filter.target == null)) {
                    // The first served or unassigned runway is kept as a fallback.
                    free = filter;
                }
            }
        }
        if (chosen == null) {
            // With no free runway the next one in turn is taken over even if unserved; nextRunway
            // counts on across calls.
            chosen = free != null ? free : (SingleTargetFilter) map.waves[nextRunway++ % map.waves.length].filter;
            chosen.target = type;
            // A random color from the first cargoIndex colors in play.
            chosen.index = BuildFlags.sharedRandom.nextInt(cargoIndex);
            chosen.served = false;
        }
        return chosen.index;
    }
}
