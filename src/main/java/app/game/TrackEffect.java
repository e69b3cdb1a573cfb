/*
 * Each frame draws the flight path of every ball driven by a path controller, using cargo styling
 * when the map was a cargo map.
 */
package app.game;

public final class TrackEffect extends Effect {
	private final MapType mode;

	public TrackEffect(GameContext game, MapDefinition mapDef) {
		super(game);
		this.mode = mapDef.type;
	}

	public final void update() {
        BallWorld world = this.game.getWorld();
        FlightPathRenderer renderer;
		Ball[] balls = world.balls;
		for (int i = 0; i < world.ballCount; i++) {
			Ball ball = balls[i];
			if (ball.behaviour instanceof BallPathController) {
				BallPathController motion = (BallPathController) ball.behaviour;
				// A controller gets a renderer the first time it has no listener, and later frames
				// reuse it.
				if (motion.listener == null) {
					renderer = FlightPathRenderer.obtain(motion, world, this.mode == MapType.CargoMap);
					motion.setListener(renderer);
				}
				motion.listener.drawAll();
			}
		}
	}
}
