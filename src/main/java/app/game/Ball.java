/*
 * Models one moving object in the game world; BallWorld keeps these in reusable slots. update()
 * must run first. It binds the game and world, creates a fresh path controller, and resets every
 * flag from an aircraft type. launchTo or setPositionAndSpeed then place the ball. On each frame,
 * stepBehaviour records the position history and lets the controller move the ball. It enables
 * collision checks once the ball has first entered the screen, tests against other balls, and
 * marks the ball removed when its expiry time passes. The heading in degrees is stored apart from
 * velocity, and turnToward eases it toward velocity.
 */
package app.game;

import dk.lantevik.aircontrolfull.R;

public final class Ball {

  /**
   * Scales with screen height: a 640-pixel-high screen gives 640 * 25 / 320 = 50. handleCollisions
   * adds it to the summed radii as the near-miss margin.
   */
  public static final float BASE_SIZE = (ScreenInfo.getScreenHeight() * 25) / 320f;

  public boolean active, collided, removed, awaitingBounds,
      checkCollisions, paused, colliding, clockwise, needsUpdate;

  public float speed, radius, radiusSquared, degrees, turnSpeed, drag;

  public int color;

  public double lastSeenTime, expiryTime;

  public final Vec2 velocity = new Vec2();
  public final Vec2 position = new Vec2();
  public final Vec2 target = new Vec2();

  public GameContext game;
  public BallPathController behaviour;

  /**
   * Ring buffer of recent positions, built with 5 slots. stepBehaviour writes to it, and it is
   * refilled whenever the ball is placed.
   */
  private final PointBuffer posHistory = new PointBuffer(5);

  public AircraftType definition;

  public BallWorld world;

  public static void reset() {
  }

  public final Ball update(final GameContext game, final AircraftType type) {
    if (game == null) throw new IllegalArgumentException("game was null");
    if (type == null) throw new IllegalArgumentException("type was null");

    this.game = game;
    world = game.getWorld();

    releaseBehaviour();
    turnSpeed = type.turnRate;
    // Provisional; it is overwritten below with type.speed * 0.015, so a type speed of 2 gives
    // 0.03.
    speed = 0.015f;
    this.behaviour = BallPathController.create(world.manager, this);

    this.paused = false;
    this.checkCollisions = false;
    // Collision checks stay off until stepBehaviour first finds the ball inside the screen.
    this.awaitingBounds = true;
    // -1 means no expiry; stepBehaviour only removes a ball whose expiryTime is not -1.
    this.expiryTime = -1;
    this.lastSeenTime = -1;
    this.active = true;
    this.removed = false;
    this.color = type.colorIndex;
    this.definition = type;

    radius = type.altitude;
    radiusSquared = radius * radius;
    drag = type.currentAltitude;
    speed = type.speed * 0.015f;
    // A NaN or infinite speed would spread into velocity and position, so it fails here and
    // reports the type's raw speed.
    if (Float.isInfinite(speed) || Float.isNaN(speed)) {
      throw new IllegalStateException(speed + ", " + type.speed);
    }

    position.zero();
    // Starts heading along +x with length speed, so velocity is non-zero before any launch.
    setVelocity(1, 0);
    setDegrees(velocity.angleDegrees());

    colliding = false;
    needsUpdate = false;
    collided = false;
    return this;
  }

  public final void pause() {
    paused = true;
  }

  public void stepBehaviour(final float delta) {
    // record the current position in the ring buffer
    if (posHistory.cursor == posHistory.points.length) {
      posHistory.cursor = 0;
    }
    posHistory.points[posHistory.cursor++].set(position);

    // BallWorld.update must take a removed ball out before the next step; stepping it again fails
    // here.
    if (removed) throw new IllegalStateException(
        "Ball is toBeRemoved when step was called");
    if (behaviour == null)
      throw new IllegalStateException("Ball has no behaviour but its not toBeRemoved");

    if (behaviour != null && !paused) {
      behaviour.update(delta);

      // Flips only once: after the ball is first found on screen, checkCollisions stays true until
      // expiry.
      if (awaitingBounds && !isOutOfBounds()) {
        awaitingBounds = false;
        checkCollisions = true;
      }

      // Reset on every step so the flag reflects only this step's near-miss test.
      collided = false;

      if (checkCollisions) {
        handleCollisions();
      }
    }

    // Compared against the world clock, which BallWorld.update advances by delta before stepping
    // any ball.
    if (expiryTime != -1 && expiryTime < world.time) {
      releaseBehaviour();
      removed = true;
      checkCollisions = false;
    }

    if (Float.isNaN(position.x) || Float.isNaN(position.y) || Float.isNaN(degrees)) {
      throw new IllegalStateException("Bad location: " + position.x + "," + position.y + ", degrees=" + degrees);
    }
  }

  /**
   * Once a ball is removed its behaviour has already been released, so extending is skipped.
   */
  private void extendTrail() {
    if (!removed) {
      behaviour.extendTrail();
    }
  }

  /**
   * Rotates degrees toward velocity's heading by turnSpeed * delta * 0.04 per call, going the
   * shorter way and wrapping into (-180, 180]. Example: turnSpeed 10 and delta 16 give 6.4
   * degrees, so a heading of 178 turning clockwise becomes 184.4, which wraps to -175.6.
   */
  public final void turnToward(final float delta) {
    final float degreesTarget = velocity.angleDegrees();
    if (degrees != degreesTarget) {
      final float turnRate = turnSpeed * delta * 0.04f;
      // A step of 180 degrees or more can reach any heading, so it snaps straight to the target.
      if (turnRate >= 180) {
        setDegrees(degreesTarget);
      } else {
        // The snap window is capped at 2 degrees even when the turn step is larger.
        final float rate = Math.min(turnRate, 2f);
        // If the degree target is within turning range, turn to it when approaching from the current direction
        if (Geometry.isAngleWithin(degreesTarget - rate, degrees, degreesTarget + rate)) {
          // Snaps only when the heading lies on the side the last turn approaches from. That is
          // below the target for a clockwise (increasing) turn and above it otherwise; if not, the
          // heading is left unchanged this call.
          if (clockwise == Geometry.isAngleWithin(degreesTarget - rate, degrees, degreesTarget)) {
            setDegrees(degreesTarget);
          }

        } else if (Geometry.isAngleWithin(degreesTarget, degrees, degreesTarget + 180)) {
          clockwise = false;
          setDegrees(degrees - turnRate);

          if (degrees <= -180) {
            setDegrees(degrees + 360);
          }

          // The decreasing step overshot past the target, so it stops at the target.
          if (!Geometry.isAngleWithin(degreesTarget, degrees, degreesTarget + 180)) {
            setDegrees(degreesTarget);
          }
        } else {
          clockwise = true;
          setDegrees(degrees + turnRate);

          if (degrees > 180) {
            setDegrees(degrees - 360);
          }

          // The increasing step overshot past the target, so it stops at the target.
          if (Geometry.isAngleWithin(degreesTarget, degrees, degreesTarget + 180)) {
            setDegrees(degreesTarget);
          }
        }
      }
    }
  }

  public final void updateRadius() {
    // Sets the turn speed to half the type's rate; update() restores the full rate.
    turnSpeed = definition.turnRate / 2f;
  }

  public final void moveToTarget() {
    // Places target 5000 velocity-lengths ahead along the current velocity.
    target.set(position).addScaled(5000, velocity);
  }

  /**
   * Aims from (x, y) at the screen centre and backs the ball off along that line. Example:
   * velocity along +x with speed 0.015 gives maxStep 0.015 and stepDistance 1. startDistance is
   * then radius / 0.015 + 5000, so the ball starts radius + 75 units behind (x, y). A point
   * exactly at the centre gives a zero vector, and that exception is rethrown with the inputs and
   * screen size.
   */
  public final void launchTo(final int x, final int y) {
    try {
      final int screenWidth = world.screenWidth;
      final int screenHeight = world.screenHeight;

      setVelocity(screenWidth / 2 - x, screenHeight / 2 - y);

      final float maxStep = Math.max(Math.abs(velocity.x), Math.abs(velocity.y));

      final float stepDistance = maxStep / speed;
      final float startDistance = ((radius / stepDistance) / maxStep) + 5000;

      position.set(x, y).addScaled(-startDistance, velocity);
      // Fills every history slot with the start point, so samples from this slot's earlier use do
      // not remain.
      posHistory.fillAll(position);

      setDegrees(velocity.angleDegrees());
    } catch (final Throwable ex) {
      throw new RuntimeException("x=" + x + ", y=" + y + ", sx=" + world.screenWidth + ", sy=" + world.screenHeight, ex);
    }
  }

  public final void setPositionAndSpeed(final int x, final int y, final int velocityX, final int velocityY) {
    position.set(x, y);
    setVelocity(velocityX, velocityY);
    posHistory.fillAll(position);
  }

  /**
   * Returns false if some ring of collision circles lies entirely inside the given area, true otherwise.
   */
  private boolean isOutside(final int minY, final int maxX, final int maxY) {
    // The left edge is fixed at 0; callers vary only the top, right and bottom.
    final float minX = 0;

    final float x = this.position.x;
    final float y = this.position.y;
    final float r = this.radius;

    // early break
    if (x + r < minX ||
        x - r >= maxX ||
        y + r < minY ||
        y - r >= maxY) {

      // The bounding circle lies wholly past one edge, so no ring can be inside.
      return true;
    }

    // Degrees negated and converted to radians (pi / 180); each circle offset is rotated by this
    // angle before being added to position.
    final float angle = -this.degrees * 0.017453292f;
    final float outCos = (float) Math.cos(angle);
    final float outSin = (float) Math.sin(angle);

    // A ring counts as inside when none of its circles lies wholly past an edge, and one such ring
    // is enough to return false. With no rings at all, the result is true.
    for (final PathPoint[] ring : definition.pathPoints) {

      boolean anyOutside = false;
      for (final PathPoint pc : ring) {

        final float tx = x + (pc.offsetX * outCos + pc.offsetY * outSin);
        final float ty = y + (-pc.offsetX * outSin + pc.offsetY * outCos);
        final float pr = pc.scale;

        anyOutside |= tx + pr < minX ||
            tx - pr >= maxX ||
            ty + pr < minY ||
            ty - pr >= maxY;
      }

      if (!anyOutside) {
        // all circles of this ring are inside
        return false;
      }
    }

    return true;
  }

  public final boolean isOutOfBounds() {
    // Uses the whole screen; stepBehaviour relies on this to switch collision checks on.
    return isOutside(0, world.screenWidth, world.screenHeight);
  }

  /**
   * True when the ball fits neither in the screen less a right margin viewWidth wide nor in the
   * screen below the status bar: it is partly off the screen or over the top-right corner.
   */
  public final boolean isOutOfBoundsOrUnderView(final int viewWidth, final int statusBarHeight) {
    return
        isOutside(0, world.screenWidth - viewWidth, world.screenHeight)
            && isOutside(statusBarHeight, world.screenWidth, world.screenHeight);
  }

  public final void moveIfChanged(final Vec2 oldLoc, final Vec2 newLoc) {
    // If the ball is not at oldLoc, newLoc is taken as a velocity direction and the ball is put
    // back at oldLoc. Otherwise nothing changes.
    if (!oldLoc.equals(position)) {
      moveTo(newLoc);
      position.set(oldLoc);
    }
  }

  public final void setLocation(final Vec2 newLoc) {
    position.set(newLoc);
  }

  /**
   * Only the direction of the argument is used: setVelocity rescales it to length speed, so (3, 4)
   * with speed 0.015 becomes (0.009, 0.012).
   */
  public final void moveTo(final Vec2 velocity) {
    setVelocity(velocity.x, velocity.y);
  }

  private void setVelocity(final float vx, final float vy) {
    // A zero vector has no direction to scale to speed, so it is rejected.
    if (vx == 0 && vy == 0)
      throw new IllegalArgumentException("Zero speed not allowed");
    velocity.set(vx, vy).setLength(speed);
  }

  /**
   * Runs two separate tests against every other ball that has checks on. One sets the near-miss
   * flag collided, at most once per step. The other is an exact ring-against-ring hit, reported to
   * the flight controller's onResult.
   */
  private void handleCollisions() {
    final Ball[] ballSet = world.balls;
    final ResultCallback fc = game.getFlightController();
    collided = false;
    for (int i = 0, l = world.ballCount; i < l; ++i) {
      final Ball b = ballSet[i];

      if (b == this || !b.checkCollisions) {
        continue;
      }

      final float distSq = position.distanceSq(b.position);
      final float maxDist = radius + b.radius;

      // After the first near miss, this test is skipped for the remaining balls.
      if (!collided) {

        // Quick circle-circle test
        final float hitDistance = BASE_SIZE + maxDist;
        // With radii 10 and 12 and a BASE_SIZE of 50, the near-miss test fires below a distance of
        // 72.
        if (distSq < hitDistance * hitDistance) {
          // On scrollable maps, a near miss also needs some pair of trail samples at the same
          // index to come within 16 plus the summed radii. Only the first min(trailSize) samples
          // are compared.
          if (world.scrollable) { // if scrolling
            // slow and expensive check
            final float trailHitDistance = 16 + maxDist;
            final float closestPossible = trailHitDistance * trailHitDistance;

            // extendTrail skips removed balls, whose controller has already been released.
            extendTrail();
            b.extendTrail();
            final int minCount = Math.min(
                behaviour.trailSize(), b.behaviour.trailSize());

            boolean found = false;
            for (int j = 0; j < minCount; ++j) {
              final BallState stateA = behaviour.trailAt(j);
              final BallState stateB = b.behaviour.trailAt(j);
              found = stateA.position.distanceSq(stateB.position) <= closestPossible;
              if (found) break;
            }
            collided = found;
          } else {
            collided = true;
          }
        }
      }

      // The exact test runs only when the bounding circles overlap, meaning the distance is at
      // most radius + b.radius.
      if (distSq <= maxDist * maxDist) {
        final Vec2 aloc = this.position;
        final Vec2 bloc = b.position;
        final float aangle = this.degrees;
        final float bangle = b.degrees;
        final PathPoint[][] aRings = this.definition.pathPoints;
        final PathPoint[][] bRings = b.definition.pathPoints;

        boolean ringsHit = false;
        // The same rotation as in isOutside, done once for each ball's own heading.
        final float angle = -aangle * 0.017453292f;
        final float outCos = (float) Math.cos(angle);
        final float outSin = (float) Math.sin(angle);

        final float angle2 = -bangle * 0.017453292f;
        final float outCos2 = (float) Math.cos(angle2);
        final float outSin2 = (float) Math.sin(angle2);


        for (final PathPoint[] aRing : aRings) {
          for (final PathPoint[] bRing : bRings) {

            // A ring pair counts as a hit only when every circle of one overlaps every circle of
            // the other. The first such pair ends the search.
            boolean anyInside = true;
            for (final PathPoint ap : aRing) {
              for (final PathPoint bp : bRing) {
                final float x1 = aloc.x + (ap.offsetX * outCos + ap.offsetY * outSin);
                final float y1 = aloc.y + (-ap.offsetX * outSin + ap.offsetY * outCos);

                final float x2 = bloc.x + (bp.offsetX * outCos2 + bp.offsetY * outSin2);
                final float y2 = bloc.y + (-bp.offsetX * outSin2 + bp.offsetY * outCos2);


                final float xdiff = x2 - x1;
                final float ydiff = y2 - y1;


                final float a = ap.scale + bp.scale;
                anyInside &= xdiff * xdiff + ydiff * ydiff <= (ap.scale + bp.scale) * a;
              }
            }

            if (anyInside) {
              ringsHit = true;
              break;
            }
          }

          if (ringsHit) break;
        }

        if (ringsHit) {
          fc.onResult(this, b);
        }
      }
    }
  }

  /**
   * Releases the behaviour for this object within the object manager
   */
  public final void releaseBehaviour() {
    // Returns the controller to its pool; nulling it keeps extendTrail and a second release from
    // touching it again.
    if (behaviour != null) {
      behaviour.release();
      behaviour = null;
    }

    if (sprite != null) {
      sprite.duration = Integer.MIN_VALUE;
    }
  }

  @Override
  public final String toString() {
    return "[x=" + position.x
        + ",y=" + position.y
        + ",color=" + color
        + ", airCraftDef=" + definition + "," +
        "]";
  }

  private void setDegrees(final float degreesTarget) {
    // Invalid angles are reported through CrashHandler and replaced by 0, so the ball keeps
    // running.
    if (Float.isNaN(degreesTarget)) {
      CrashHandler.report(new IllegalStateException("degreesbeing set to NaN, degreesTarget=" + degreesTarget));
      degrees = 0;
    } else if (Float.isInfinite(degreesTarget)) {
      CrashHandler.report(new IllegalStateException("degrees being set to infinite, degreesTarget=" + degreesTarget));
      degrees = 0;
    } else {
      degrees = degreesTarget;
    }

  }


  /**
   * Set and read only through the three methods below; nothing else in this class checks it.
   */
  private boolean frozen;

  public final void unfreeze() {
    frozen = false;
  }

  public final void freeze() {
    frozen = true;
  }

  public final boolean isFrozen() {
    return frozen;
  }

  public final FadingSprite sprite = new FadingSprite(null);

  {
    // Runs for every new Ball. It loads the highlight image, scales it to surface height over 320,
    // and seeds the position history with the zero vector.
    sprite.sprite = Globals.layerA
        .load(R.raw.effect_fg_planehighlight_320);
    sprite.mirrored = true;
    sprite.scale = ScreenInfo.getSurfaceHeight() / 320f;
    posHistory.fillAll(Vec2.ZERO);
  }
}
