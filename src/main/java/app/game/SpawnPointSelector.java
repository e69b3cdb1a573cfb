package app.game;

/**
 * Sends aircraft in from the screen edge point farthest from the aircraft already in the world.
 */
public final class SpawnPointSelector {
    /** Four points on each edge, at 1/8, 3/8, 5/8 and 7/8 of its length. */
    public static final SpawnPoint[] candidates = new SpawnPoint[16];

    static {
        // The points are reused: each pick overwrites their positions and distances.
        for (int i = 0; i < candidates.length; i++) {
            candidates[i] = new SpawnPoint();
        }
    }

    /**
     * Points inside the top-right rectangle of excludedWidth by excludedHeight are not used.
     */
    public final Ball pickSpawn(final AircraftType type, final BallWorld world, final int excludedWidth,
                                final int excludedHeight) {
        final int w = world.screenWidth;
        final int h = world.screenHeight;
        SpawnPoint best = null;
        for (int i = 0; i < candidates.length; i++) {
            final SpawnPoint p = candidates[i];
            // i % 4 is the slot on an edge. Slots 0 to 3 give 1/8, 3/8, 5/8 and 7/8.
            final float f = (2 * (i % 4) + 1) / 8f;
            // The edges come in the order top, right, bottom, left.
            switch (i / 4) {
                case 0: p.x = f * w; p.y = 0; break;
                case 1: p.x = w; p.y = f * h; break;
                case 2: p.x = f * w; p.y = h; break;
                default: p.x = 0; p.y = f * h; break;
            }
            // With no aircraft, every point keeps the maximum distance, so all points tie.
            p.distance = Float.MAX_VALUE;
            for (int j = 0; j < world.ballCount; j++) {
                p.distance = Math.min(p.distance, world.balls[j].position.distanceSquaredTo(p.x, p.y));
            }
            // Excluded points still get positions and distances but are never chosen.
            final boolean excluded = p.x > w - excludedWidth && p.y < excludedHeight;
            // Ties are broken at random, so an empty sky does not always use the same point.
            if (!excluded && (best == null || p.distance > best.distance
                    || (p.distance == best.distance && BuildFlags.sharedRandom.nextInt(2) == 0))) {
                best = p;
            }
        }
        // The ball is added only after the pick, so it does not count against its own spawn point.
        final Ball ball = world.addBall(type);
        ball.launchTo((int) best.x, (int) best.y);
        return ball;
    }
}
