package app.game;

import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsCargoMap;

/**
 * Scene base for the flight modes: a subclass places routes in planTracks and decides in
 * onRoundEnd when the next group is due.
 */
public abstract class FlightModeBase extends GameScene {
   
   protected double targetTime;         // current target time, when a new group of planes will appear
   private final int holdDurationMs = 4000; // pause time after a plane has hit the target
   /**
    * Multiplies both the frame step and scheduled delays, so game time runs twice as fast as wall
    * time and delays stay proportional.
    */
   private final float speedFactor = 2.0f;
   protected boolean readyForNext = true;

   public FlightModeBase(GreenFieldsCargoMap map) {
      super(map);
   }

   @Override
   public final void onSurfaceChanged(int width, int height, TextureFactory tf, GlObjectList list) {
      super.onSurfaceChanged(width, height, tf, list);

      // Must run after super.onSurfaceChanged, which lays out the map and creates the world for
      // this size.
      new MapSession(state, width, height); // the constructor does the work, the instance is not kept

      MapDefinition m = state;
      EffectList r = layers;
      // Add the background sprite
      r.add(new SpriteEffect(this, Textures.BACKGROUND, m.getBackground(), -100, 0, 0, 1, 1));
      if (m.type == MapType.CargoMap) {
         r.add(new CargoLabelRenderer(this, m));
      }
      // Add the tracks to the layers
      r.add(new TrackEffect(this, m));
      // Add the aircrafts to the render layers
      r.add(new AircraftRenderer(this, m.planes, m, holdDurationMs));
      r.add(new BackgroundEffect(this, width, height,
            1.0f / 6.0f, 1.0f / 6.0f));
   }

   protected abstract void planTracks(int width, int height);
   
   protected abstract void onRoundEnd(boolean won);
   
   @Override
   public final boolean drawFrame(int frameTime, boolean paused) {
      // readyForNext keeps planTracks from running again every frame until scheduleNext arms a new
      // target.
      if (world.time >= this.targetTime && readyForNext) {
         readyForNext = false;
         planTracks(world.screenWidth, world.screenHeight);
      }
      // Example: a 16 ms frame advances the world by 32 ms.
      world.update(frameTime * speedFactor);
      return true;
   }

   /** Schedule the next set of aircraft after a given delay. */
   protected final void scheduleNext(int delay) {
      // Delay is scaled like the frame step; at time 1000 a delay of 3500 gives a target of 8000.
      this.targetTime = world.time + delay * speedFactor;
      readyForNext = true;
   }

   @Override
   public final boolean handleEvent(GameEvent event) {
      // Every event is consumed here, including the kinds that are ignored below.
      event.release();
      if (event instanceof FireEvent) {
         FireEvent fireEvent = (FireEvent) event;
         // Evaluate the target
         Targetable target = fireEvent.target;
         Ball ball = fireEvent.ball;
         boolean matched = target.getFilter().accepts(ball.definition, ball.color);
         // A matched ball stops colliding and is kept on screen for holdDurationMs before it
         // expires.
         if (matched) {
            ball.checkCollisions = false;
            ball.active = false;
            ball.lastSeenTime = this.world.time;
            ball.expiryTime = this.world.time + holdDurationMs;
            ball.needsUpdate = true;
         }
         // Called for both outcomes; the subclass decides whether a failure reschedules.
         this.onRoundEnd(matched);
      } else if (event instanceof DropEvent) {
         // ignored
      } else if (event instanceof HitEvent) {
         // ignored
      } else {
         // Any event type not listed is treated as a programming error.
         throw new IllegalArgumentException("" + event.getClass());
      }
      return true;
   }

   /**
    * Needs at least two points: the first two give start position and initial velocity, the rest
    * become steering targets.
    */
   protected final void addRoute(AircraftType type, int color, int[] xPoints, int[] yPoints) {
      // Create a new ball of the given type and color
      Ball ball = world.addBall(type);
      ball.color = color;
      ball.setPositionAndSpeed(xPoints[0], yPoints[0], xPoints[1] - xPoints[0], yPoints[1]
            - yPoints[0]);
      BallPathController controller = ball.behaviour;
      // Create the control points
      for (int i = 1; i < xPoints.length; i++) {
         controller.addTouchPoint(world, xPoints[i], yPoints[i], false);
      }
   }
}
