/*
 * Moves one ball along a drawn curve and reports when it reaches a wall or zone target. Touch
 * samples enter through addTouchPoint, which splits long drags. chooseTarget then either attaches
 * the path to a matching wall tip or zone, firing a DropEvent, or hands the point to smoothPath,
 * which trims and eases nearby nodes before appendPoint adds it. Each frame, update moves the ball
 * along the curve, or straight with edge bounces when no curve exists; it also fires FireEvent and
 * HitEvent and can steer heavy aircraft. extendTrail predicts future states into trailBuffer, and
 * create must set the ball and curve before reset runs.
 */
package app.game;

/**
 * One of these controls a Ball instance.
 *
 */
public class BallPathController extends BallBehaviour {

    /**
     * Time spacing between predicted trail states in extendTrail, and also the unit the first
     * state's time stamp is rounded up to.
     */
    private static int stepInterval = 300;
    private static final float density = ScreenInfo.density;

    public static int maxPathNodes;
    public static int minPathNodes;
    /**
     * Longest drag segment addTouchPoint accepts before inserting intermediate points; at density
     * 1.5 this is 135.
     */
    static final int maxSegmentLength = (int) (90.0f * density);
    /**
     * The thresholds below are squared so they compare directly with squared distances, with no
     * square root taken.
     */
    static final float squaredHitRadius;
    private static final float squaredNearRadius;
    private static final float squaredMinDistance;
    public static final int squaredCatchRadius;
    public static final int squaredSnapRadius;
    public static final int squaredPathRadius;
    private static final float squaredLineTolerance;

    /**
     * Heading applied every frame once heavy-aircraft steering starts; it is per instance because
     * it must persist across frames.
     */
    private final Vec2 steerVector = new Vec2();

    /**
     * These scratch vectors are static and shared by every controller, so their contents are valid
     * only within a single method call.
     */
    private static final Vec2 scratchStart = new Vec2();
    private static final Vec2 scratchBallPos = new Vec2();
    private static final Vec2 scratchTarget = new Vec2();
    private static final Vec2 scratchSegment = new Vec2();
    private static final Vec2 scratchStep = new Vec2();
    private static final Vec2 scratchSmooth = new Vec2();
    private static final Vec2 scratchPos = new Vec2();
    private static final Vec2 scratchVelocity = new Vec2();
    private static final Vec2 scratchDirA = new Vec2();
    private static final Vec2 scratchDirB = new Vec2();

    static {
        // Path node limits scale with density on tall screens: at density 2.0 the casts give 8 max
        // and 5 min, and Math.max keeps both at least 1.
        if (ScreenInfo.getScreenHeight() >= 480) {
            maxPathNodes = Math.max((int) (6.0f * BallPathController.density / 1.5f), 1);
            minPathNodes = Math.max((int) (4.0f * BallPathController.density / 1.5f), 1);
        } else if (ScreenInfo.getScreenHeight() >= 320) {
            maxPathNodes = 5;
            minPathNodes = 3;
        } else {
            maxPathNodes = 4;
            minPathNodes = 2;
        }

        squaredHitRadius = (float) Math.pow(60.0f * BallPathController.density, 2.0);
        squaredNearRadius = (float) Math.pow(40.0f * BallPathController.density, 2.0);
        squaredMinDistance = (float) Math.pow(20.0f * BallPathController.density, 2.0);
        squaredCatchRadius = (int) Math.pow(30.0f * BallPathController.density, 2.0);
        squaredSnapRadius = (int) Math.pow(15.0f * BallPathController.density, 2.0);
        squaredPathRadius = (int) Math.pow(42.0f * ScreenInfo.density, 2.0);
        // Scales with screen height rather than density: a 480-pixel-high screen gives 10.5,
        // squared to 110.25.
        squaredLineTolerance = (float) Math.pow(ScreenInfo.getScreenHeight() * 7 / 320.0f, 2.0);
    }

    protected Ball ball;
    /**
     * Holds appendPoint's return value when a target is attached and is -1 after reset; update and
     * extendTrail test a ShotPath hit only once the segment count, or a trail state's curve
     * position, reaches it.
     */
    public int pathIndex;

    public boolean hasStarted;
    /**
     * Set once a final point is appended or the curve is nearly full; after that chooseTarget
     * ignores input until reset.
     */
    public boolean pathLocked;

    public Targetable target;
    /**
     * Becomes true only when the game accepts the FireEvent, and hit testing stops from then on.
     */
    public boolean hitTarget;
    
    public FlightPathRenderer listener;

    /**
     * Exit direction of an attached zone (exit minus start). Zero means none, and update then
     * keeps the curve's own velocity at the end of the path.
     */
    private final Vec2 anchorPoint = new Vec2();
    /**
     * Receive the position and velocity that advanceAlong computes each frame.
     */
    private final Vec2 positionBuffer = new Vec2();
    private final Vec2 velocityBuffer = new Vec2();

    public BezierCurve bezierPath;

    private boolean steeringActive;

    /**
     * Index from which smoothPath resumes easing, so nodes already judged stable are not moved
     * again.
     */
    private int lastSafeIndex;
    /**
     * Set by finishPath so update does nothing until addTouchPoint or reset clears it.
     */
    private boolean pathFinished;

    public ControlPointList gameListener = null;
    public ControlPointList bounceListener = null;
    public ControlPointList missListener = null;
    public ControlPointList scoreListener = null;
    public ControlPointList comboListener = null;
    public ControlPointList sfxListener = null;

    /**
     * Supplies the pooled FireEvent and HitEvent instances; set by create.
     */
    private ObjectPool pool;

    public BallPathController(ObjectPool pool) {
        super(pool);
    }

    /**
     * Order matters here: target hit testing runs before movement, movement before heavy-aircraft
     * steering, and turnToward runs last on every frame where the path is not finished. Throws if
     * the controller was released or never bound to a ball.
     */
    public final void update(float dt) {
        Ball ball = this.ball;
        if (ball == null) {
            throw new IllegalStateException("ball was null");
        }

        GameContext gameContext = ball.game;
        if (gameContext == null) {
            throw new IllegalStateException("ball.game was null");
        }

        if (bezierPath == null) {
            throw new IllegalStateException("bezierPath was null");
        }

        // After finishPath the ball is left alone, including turnToward, until a new path starts.
        if (pathFinished) {
            return;
        }

        if (target != null) {
            boolean hitNow = false;
            if (!hitTarget) {
                // A point target is hit when the ball lies within 1.5×drag of its tip.
                if (target instanceof ShotPoint) {
                    hitNow = isWithinRadius(ball, ball.position, (ShotPoint) target);
                } else if (bezierPath.getSegmentCount() >= pathIndex) {
                    ShotPath targetPath = (ShotPath) target;
                    int ballX = (int) ball.position.x;
                    int ballY = (int) ball.position.y;
                    float sqDist = Geometry.pointSegmentDistanceSqInt(targetPath.startX, targetPath.startY, targetPath.exitX, targetPath.exitY, ballX, ballY);
                    if (sqDist < squaredLineTolerance) {
                        float pathAngle = targetPath.getAngle() * 57.29578f;
                        hitNow = Geometry.isAngleWithin(pathAngle - 10.0f, ball.degrees, pathAngle + 10.0f);
                    }
                }

                if (hitNow) {
                    FireEvent fireEvent = FireEvent.obtain(pool, ball, target);
                    // If the game rejects the FireEvent, reset drops the whole path and target, so
                    // the ball continues without them.
                    if (gameContext.handleEvent(fireEvent)) {
                        hitTarget = true;
                    } else {
                        reset();
                    }
                }
            }
        }

        // With no drawn path the ball flies straight: the next position is position + speed·dt
        // along the normalized velocity. A velocity component flips only when that position
        // crosses an edge while still moving outward, so a ball already heading back is not
        // flipped again.
        if (bezierPath.isSinglePoint()) {
            if (!hitTarget || !(target instanceof ShotPoint)) {
                float radius = ball.radius;
                Vec2 v = scratchPos; v.set(ball.position);
                Vec2 velocity = scratchVelocity; velocity.set(ball.velocity);
                velocity.normalize();
                v.addScaled(ball.speed * dt, velocity);
                BallWorld gameRegion = ball.world;
                int screenWidth = gameRegion.screenWidth;
                int screenHeight = gameRegion.screenHeight;
                boolean invalidX = false;
                // invalidX marks the top-right block of width getViewWidth and height
                // getViewHeight, which bounces both rightward and upward motion. Example: screen
                // 800 wide, view 100×80, radius 10, ball at x 700, y 50 gives 700 < 710 and 80 >
                // 40, so it counts.
                if (screenWidth - gameRegion.getViewWidth() < v.x + radius && gameRegion.getViewHeight() > v.y - radius) {
                    invalidX = true;
                }
                if (v.x - radius < 0.0f && velocity.x < 0.0f) {
                    velocity.x *= -1.0f;
                    // Trail predictions assume the old heading, so every bounce discards them.
                    trailBuffer.clear();
                }
                if ((v.x + radius > screenWidth || invalidX) && velocity.x > 0.0f) {
                    velocity.x *= -1.0f;
                    trailBuffer.clear();
                }
                if ((v.y - radius < 0.0f || invalidX) && velocity.y < 0.0f) {
                    velocity.y *= -1.0f;
                    trailBuffer.clear();
                }
                if (v.y + radius > screenHeight && velocity.y > 0.0f) {
                    velocity.y *= -1.0f;
                    trailBuffer.clear();
                }
                ball.moveIfChanged(v, velocity);
            }
        } else {
            // Along a path the ball moves speed·dt of arc length, and advanceAlong writes the new
            // position and tangent into the instance buffers.
            float dist = ball.speed * dt;
            bezierPath.advanceAlong(dist, positionBuffer, velocityBuffer);

            // When the curve has been used up after a hit, a zone's exit direction replaces the
            // tangent so the ball leaves along the zone.
            if (hitTarget && bezierPath.isSinglePoint()) {
                if (!anchorPoint.equals(Vec2.ZERO)) {
                    velocityBuffer.set(anchorPoint);
                }
            }

            // A zero tangent gives no heading, so only the location changes.
            if (!velocityBuffer.equals(Vec2.ZERO)) {
                ball.moveIfChanged(positionBuffer, velocityBuffer);
            } else {
                ball.setLocation(positionBuffer);
            }

            // Reaching the end after a hit sends HitEvent, then finishPath clears the curve and
            // stops further updates.
            if (bezierPath.isSinglePoint() && hitTarget) {
                try {
                    if (ball == null) {
                        throw new IllegalStateException("ball was null - illegal java semantics, final method var has been modified");
                    }

                    if (gameContext == null) {
                        throw new IllegalStateException("ball.game was null - illegal java semantics, final method var has been modified");
                    }

                    gameContext.handleEvent(HitEvent.obtain(pool, ball, target));
                } catch (NullPointerException error) {
                    throw new RuntimeException("something was null", error);
                }

                finishPath();
            }
        }

        // Heavy aircraft start steering toward a point target's anchor heading once the remaining
        // travel time no longer exceeds the time needed to rotate. Steering then stays on until
        // reset.
        if (!steeringActive && target instanceof ShotPoint && ball.definition instanceof HeavyAircraftType) {
            ShotPoint shotPoint = (ShotPoint) target;
            HeavyAircraftType heavyType = (HeavyAircraftType) ball.definition;
            int threshold = (int) (1.5f * ball.drag);
            // Distance is measured to the tip minus the 1.5×drag hit radius.
            float distanceToTarget = Geometry.distance(ball.position.x, ball.position.y, shotPoint.tipX, shotPoint.tipY) - threshold;
            float rawHeadingDiff = Math.abs((int) ball.degrees - heavyType.anchor.angleDegrees());
            float wrappedDiff = Math.min(rawHeadingDiff, 360.0f - rawHeadingDiff);
            // Headings 180° apart count as aligned, so the hull may face either way: a raw
            // difference of 200° wraps to 160°, which gives a hull rotation of 20°.
            float hullRotation = Math.min(wrappedDiff, 180.0f - wrappedDiff);
            float timeToTravel = distanceToTarget / ball.speed;
            // Example: a hullRotation of 20 with turnSpeed 10 gives 20 / 0.4 = 50 time units.
            float timeToRotate = hullRotation / (ball.turnSpeed * 0.04f);

            if (timeToTravel <= timeToRotate) {
                steeringActive = true;
                steerVector.set(heavyType.anchor);
                // When reversing is the shorter turn, the steering vector points opposite the
                // anchor.
                if (hullRotation < wrappedDiff) {
                    steerVector.negate();
                }
            }
        }

        if (steeringActive) {
            ball.moveTo(steerVector);
        }

        ball.turnToward(dt);
    }

    /**
     * Compares squared distances: drag 10 gives a radius of 15 and a threshold of 225. The radius
     * is truncated to an int before squaring.
     */
    private static boolean isWithinRadius(Ball ball, Vec2 currentPos, ShotPoint nextShot) {
        int hitRadius = (int) (1.5f * ball.drag);
        return currentPos.distanceSq(nextShot.tip) <= hitRadius * hitRadius;
    }

    /**
     * Builds a path from a ready list of points. It does nothing if the list is empty or the curve
     * lacks room for every point plus one; the last point is appended as final, which locks the
     * path.
     */
    public final void launch(Vec2[] path) {
        if (path.length > 0 && bezierPath.getRemaining() >= path.length + 1) {
            hasStarted = true;
            ball.updateRadius();
            Ball.reset();

            for (int i = 0; i < path.length; i++) {
                appendPoint(path[i], i + 1 == path.length);
            }
        }
    }

    /**
     * Fills trailBuffer with predicted states spaced stepInterval apart, starting at the next
     * multiple of stepInterval after world time. It stops early once a predicted state already
     * reaches the target, so the trail ends there.
     */
    public final void extendTrail() {
        float speed = ball.speed;
        float simTime = (float) ball.world.time;
        int interval = stepInterval;
        // Rounds up to a multiple of the interval: time 450 gives (300 + 450 − 1) / 300 = 2, so
        // 600. Time 600 also gives 600, which equals the current time, so the next step moves it
        // to 900.
        int simTimeCeiling = interval * (int) ((interval + simTime - 1.0f) / interval);
        if (simTimeCeiling == (int) simTime) {
            simTimeCeiling += stepInterval;
        }

        // Drops trail entries stamped before the new start time. The time field holds the stamp,
        // and the head index wraps at the array length.
        while (!trailBuffer.isEmpty() && ((BallState) trailBuffer.items[trailBuffer.head]).time < simTimeCeiling) {
            ++trailBuffer.head;
            if (trailBuffer.head == trailBuffer.items.length) {
                trailBuffer.head = 0;
            }
        }

        // When no entry survives, the first one is predicted from the ball's current position and
        // velocity over the distance to the rounded-up time; poll supplies the entry to fill.
        if (trailBuffer.isEmpty()) {
            BallState curveBinding = (BallState) trailBuffer.poll();
            bezierPath.stepFrom((simTimeCeiling - simTime) * speed, ball.position, ball.velocity, curveBinding);
            curveBinding.time = simTimeCeiling;
        }
        // Each further state steps stepInterval·speed along the curve from the newest one, until
        // the buffer is full.
        while (!trailBuffer.isFull()) {
            BallState nextStep = (BallState) trailBuffer.get(trailBuffer.size() - 1);
            Vec2 worldPosition = nextStep.position;
            boolean hitAlready = false;
            if (target instanceof ShotPoint) {
                hitAlready = isWithinRadius(ball, worldPosition, (ShotPoint) target);
            } else if (target instanceof ShotPath) {
                // A path target is checked only once the state's truncated curve parameter reaches
                // pathIndex; the line test and ±10° heading test match those in update.
                if ((int) nextStep.curveStep.t >= pathIndex) {
                    ShotPath targetPath = (ShotPath) target;
                    int worldX = (int) worldPosition.x;
                    int worldY = (int) worldPosition.y;
                    float distanceInfSq = Geometry.pointSegmentDistanceSqInt(targetPath.startX, targetPath.startY, targetPath.exitX, targetPath.exitY, worldX, worldY);
                    if (distanceInfSq < squaredLineTolerance) {
                        float pathAngle = targetPath.getAngle() * 57.29578f;
                        float beamAngle = nextStep.velocity.angleDegrees();
                        hitAlready = Geometry.isAngleWithin(pathAngle - 10.0f, beamAngle, pathAngle + 10.0f);
                    }
                }
            }

            if (hitAlready) {
                break;
            }

            BallState followingStep = (BallState) trailBuffer.poll();
            bezierPath.stepBetween(stepInterval * speed, nextStep, followingStep);
            followingStep.time = nextStep.time + stepInterval;
        }
    }

    /**
     * Clears the curve and freezes update; addTouchPoint or reset resumes control.
     */
    public final void finishPath() {
        bezierPath.clear();
        pathFinished = true;
    }

    /**
     * Feeds one touch sample into the path and discards the predicted trail, because the path
     * changes. The segment starts at the ball when no path exists, where a tap on the ball itself
     * is ignored, and otherwise at the current path end.
     */
    public final void addTouchPoint(BallWorld gameRegion, int x, int y, boolean isLast) {
        int step = 1;
        trailBuffer.clear();
        pathFinished = false;
        Vec2 touch = scratchTarget;
        Vec2 tail = scratchBallPos;
        touch.set(x, y);
        if (bezierPath.isSinglePoint()) {
            tail.set((int) ball.position.x, (int) ball.position.y);
            if (tail.equals(touch)) {
                return;
            }
        } else {
            tail.set(bezierPath.getEndPoint());
        }

        // long drags are split into evenly spaced intermediate points
        float distance = touch.distance(tail);
        // Example: with maxSegmentLength 135 and a 300-unit drag, pieces = ceil(2.22) = 3, so
        // points go in at 100 and 200 before the touch point. Pieces are clamped to 10, so very
        // long drags give segments longer than the limit.
        if (distance > maxSegmentLength) {
            int pieces = Tolerance.clamp((int) Math.ceil(distance / maxSegmentLength), 1, 10);
            Vec2 point = scratchSegment;
            Vec2 stepVec = scratchStep;
            stepVec.set(touch);
            stepVec.subtract(tail);
            stepVec.setLength(distance / pieces);
            for (; step < pieces; step++) {
                point.set(tail);
                point.addScaled(step, stepVec);
                chooseTarget(gameRegion, point, false);
            }
        }
        // Only the actual touch point carries isLast; intermediate points never end the path.
        chooseTarget(gameRegion, touch, isLast);
    }

    /**
     * Decides where a new point goes: onto a wall tip near the drawn segment, onto a zone the
     * segment crosses in the zone's direction, or into the path as given when neither applies.
     * Does nothing once the path is locked.
     */
    private void chooseTarget(BallWorld gameRegion, Vec2 targetVec, boolean isLast) {
        if (pathLocked) {
            return;
        }

        float startX;
        float startY;
        boolean ballPreselected = false;
        if (bezierPath.isSinglePoint()) {
            startX = (int) ball.position.x;
            startY = (int) ball.position.y;
            // A point equal to the ball's truncated position forms no segment, so the target
            // search is skipped.
            if (targetVec.x == startX && targetVec.y == startY) {
                ballPreselected = true;
            }
        } else {
            Vec2 endPoint = bezierPath.getEndPoint();
            startX = endPoint.x;
            startY = endPoint.y;
        }

        boolean foundTarget = false;
        if (!ballPreselected) {
            Ball ball = this.ball;
            float targetX = targetVec.x;
            float targetY = targetVec.y;
            watch:
            {

                //did they tap a wall
                for (int i = 0; i < gameRegion.wallCount; ++i) {
                    ShotPoint wall = gameRegion.walls[i];
                    TargetFilter anySolid = wall.filter;
                    int color = ball.color;
                    // Walls whose filter rejects this ball type are skipped.
                    if (!anySolid.matches(ball.definition)) {
                        continue;
                    }
                    float sqDistFromWallAndListeningLine = Geometry.pointSegmentDistanceSq(startX, startY, targetX, targetY, wall.tipX, wall.tipY);
                    // The wall tip must lie within the catch radius of the segment from the path
                    // end to the touch point.
                    if (sqDistFromWallAndListeningLine >= squaredCatchRadius) {
                        continue;
                    }
                    // The tip must also lie closer to that segment than to the ball's current
                    // position. It then becomes the final point, locking the path, and break watch
                    // skips the zone search.
                    if (sqDistFromWallAndListeningLine < Geometry.squaredDistance((int) ball.position.x, (int) ball.position.y, wall.tipX, wall.tipY)) {
                        pathIndex = smoothPath(wall.tip, true);

                        DropEvent dropEvent = DropEvent.obtain(gameRegion.manager, wall, ball);
                        gameRegion.game.handleEvent(dropEvent);

                        target = wall;
                        foundTarget = true;

                        break watch;
                    }
                }


                // Attaching a zone appends up to three points (start, middle, end), so zones are
                // considered only when at least three slots remain.
                if (bezierPath.getRemaining() >= 3) {
                    //did they tap a zone
                    for (int j = 0; j < gameRegion.zoneCount; ++j) {
                        ShotPath zone = gameRegion.zones[j];
                        TargetFilter filter = zone.filter;
                        int color = ball.color;
                        if (!filter.matches(ball.definition)) {
                            continue;
                        }

                        // The drawn segment must pass within the catch radius of the zone line and
                        // point within ±30° of the zone's angle.
                        float zoneDistInfSq = Geometry.segmentDistance(startX, startY, targetX, targetY, zone.startX, zone.startY, zone.endX, zone.endY);
                        if (zoneDistInfSq < squaredCatchRadius) {
                            float characterAngleToZoneEnd = Geometry.vectorAngle(startX, startY, targetX, targetY) * 57.29578f;
                            if (Geometry.isAngleWithin(zone.angleDeg - 30.0f, characterAngleToZoneEnd, zone.angleDeg + 30.0f)) {
                                // For a zone whose filter is not any, the search ends without
                                // attaching when the ball already lies near the zone line and no
                                // path handle makes an obtuse angle with it. The point is then
                                // added as a plain path point.
                                if (!zone.filter.isAny()) {

                                    // stop looking at zones when the ball sits near this zone and no path point is obtuse to it
                                    int ballX = (int) ball.position.x;
                                    int ballY = (int) ball.position.y;
                                    float ballZoneDist = Geometry.pointSegmentDistanceSqInt(zone.startX, zone.startY, zone.endX, zone.endY, ballX, ballY);

                                    if (ballZoneDist < squaredCatchRadius) {
                                        boolean allAngles = true;
                                        for (int k = 0; k < bezierPath.getSize(); ++k) {
                                            Vec2 point = bezierPath.getHandle(k);
                                            allAngles = allAngles && !Geometry.isAngleObtuse(point.x, point.y, zone.startX, zone.startY, zone.endX, zone.endY);
                                        }
                                        if (allAngles) {
                                            break;
                                        }
                                    }
                                }

                                // Before attaching, the path tail is trimmed. A last segment that
                                // crosses the zone line loses its end point. Then end points are
                                // popped while they lie within the snap radius, or within the path
                                // radius with a heading within ±75° of the zone angle.
                                if (!bezierPath.isSinglePoint()) {
                                    if (!bezierPath.isSinglePoint()) {
                                        Vec2 lastPoint = bezierPath.getEndPoint();
                                        Vec2 buddyPoint = bezierPath.getLastHandle();

                                        if (Geometry.segmentsIntersect(buddyPoint.x, buddyPoint.y, lastPoint.x, lastPoint.y, zone.startX, zone.startY, zone.endX, zone.endY)) {
                                            bezierPath.popEnd();
                                        }
                                    }
                                    while (!bezierPath.isSinglePoint()) {
                                        Vec2 pendingPoint = bezierPath.getEndPoint();
                                        float sqDist = Geometry.pointSegmentDistanceSq(zone.startX, zone.startY, zone.endX, zone.endY, pendingPoint.x, pendingPoint.y);
                                        if (sqDist < squaredSnapRadius) {
                                            bezierPath.popEnd();
                                        } else if (sqDist < squaredPathRadius) {
                                            if (Geometry.isAngleWithin(zone.angleDeg - 75.0f, Geometry.vectorAngle(bezierPath.getLastHandle().x, bezierPath.getLastHandle().y, pendingPoint.x, pendingPoint.y) * 57.29578f, zone.angleDeg + 75.0f)) {
                                                bezierPath.popEnd();
                                            } else {
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }

                                // The zone start joins the path through smoothPath and its middle
                                // is added if room remains. Its end is added as final, which locks
                                // the path.
                                pathIndex = smoothPath(zone.start, false);
                                if (bezierPath.getRemaining() >= 3) {
                                    appendPoint(zone.middle, false);
                                }
                                appendPoint(zone.end, true);
                                // Kept for update, which uses it as the heading once the curve is
                                // used up after a hit.
                                anchorPoint.set(zone.exitX - zone.startX, zone.exitY - zone.startY);

                                DropEvent dropEvent2 = DropEvent.obtain(gameRegion.manager, zone, ball);
                                gameRegion.game.handleEvent(dropEvent2);

                                target = zone;
                                foundTarget = true;

                                // Only the first matching zone is used.
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (!foundTarget) {
            smoothPath(targetVec, isLast);
        }
    }

    /**
     * Appends a point after removing or easing nodes that are too close together or turn too
     * sharply. Returns the path index of the appended point.
     */
    private int smoothPath(Vec2 targetPoint, boolean isLast) {
        // Before appending, the current end point is popped in three cases: it equals the new
        // point, the new point lies within the minimum distance of the handle before it, or the
        // turn test below passes while the new point is within the hit radius of that handle.
        if (!bezierPath.isSinglePoint()) {
            Vec2 s = scratchStart; s.set(bezierPath.getEndPoint());
            if (targetPoint.equals(s)) {
                bezierPath.popEnd();
            } else {
                Vec2 buddyPoint = bezierPath.getLastHandle();
                float d0 = buddyPoint.distanceSq(targetPoint);
                if (d0 < squaredMinDistance) {
                    bezierPath.popEnd();
                } else {
                    // The turn is tested only when the new point lies within the hit radius of the
                    // end. A cross product of the two direction vectors inside ±0.3927, or NaN,
                    // sets angleIsObtuse.
                    boolean angleIsObtuse = s.distanceSq(targetPoint) > squaredHitRadius;
                    if (!angleIsObtuse) {
                        Vec2 a = scratchDirA; a.difference(buddyPoint, s);
                        Vec2 b = scratchDirB; b.difference(s, targetPoint);
                        float angle = a.cross(b);
                        angleIsObtuse = isWithinAngle(angle) || Float.isNaN(angle);
                        if (angleIsObtuse && d0 < squaredHitRadius) {
                            bezierPath.popEnd();
                        }
                    }
                }
            }
        }

        // Each triple of consecutive nodes from lastSafeIndex (at least 1) is checked. The middle
        // node moves when either neighbouring segment is shorter than the minimum distance, or
        // shorter than the hit radius while the cross-product test passes.
        int numCurves = bezierPath.getSize() - 2 + 0;
        for (int i = Math.max(1, lastSafeIndex); i < numCurves; ++i) {
            Vec2 handle = bezierPath.getHandle(i);
            Vec2 left = bezierPath.getHandle(i + 1);
            Vec2 beest = bezierPath.getHandle(i + 2);
            float d0 = Math.min(handle.distanceSq(left), left.distanceSq(beest));
            float angle = 0;
            Vec2 a = scratchDirA; a.difference(handle, left);
            Vec2 b = scratchDirB; b.difference(left, beest);
            angle = a.cross(b);
            boolean angleIsObtuse = isWithinAngle(angle) || Float.isNaN(angle);

            if (d0 < squaredMinDistance || d0 < squaredHitRadius && angleIsObtuse) {
                Vec2 v = scratchSmooth;
                float centerDistance = beest.distance(handle);
                float halfDistance = centerDistance / 2.0f;
                float arc1 = left.distanceSq(handle);
                float arc2 = left.distanceSq(beest);
                float distance;
                Vec2 lookBackPoint;
                if (arc1 <= arc2) {
                    distance = (float) Math.sqrt(arc1);
                    lookBackPoint = beest;
                } else {
                    distance = (float) Math.sqrt(arc2);
                    lookBackPoint = handle;
                }

                if (halfDistance > distance) {
                    // Moves the middle node toward the far outer node. Example: nodes at 0, 10 and
                    // 100 on a line give distance 10, half 50 and t = 40 / 90, so the node lands
                    // at 0.444·100 + 0.556·10 = 50, the midpoint of the outer nodes.
                    float t = (halfDistance - distance) / (centerDistance - distance);
                    String debug = "t=" + t;
                    Trace.flush();
                    v.zero();
                    v.addScaled(t, lookBackPoint);
                    v.addScaled(1.0f - t, left);
                } else {
                    // The nearer neighbour is already at least half the span away, so the node
                    // stays.
                    v.set(left);
                }

                bezierPath.setPoint(i + 1, v);

                // lastSafeIndex advances past triples that needed no change, and past moved nodes
                // that ended within the near radius of their predecessor.
                if (v.distanceSq(handle) < squaredNearRadius) {
                    lastSafeIndex = i;
                }
            } else {
                lastSafeIndex = i;
            }
        }
        // Returns appendPoint's free-slot count, which chooseTarget stores as pathIndex.
        return appendPoint(targetPoint, isLast);
    }

    /**
     * Starts the curve at the ball when it is empty and skips a non-final point equal to the
     * current end. It returns getFreeSlots in every case.
     */
    private int appendPoint(Vec2 targetPoint, boolean isLast) {
        if (bezierPath.isSinglePoint()) {
            bezierPath.start(ball.position.x, ball.position.y);
        } else if (!isLast && targetPoint.equals(bezierPath.getEndPoint())) {
            return bezierPath.getFreeSlots();
        }

        int segmentsLeft = bezierPath.getRemaining();
        // A final point, or one added when two segments of room remain, is also passed to
        // appendVec and locks the path, so no further points are taken.
        if (isLast || segmentsLeft == 2) {
            bezierPath.addPoint(targetPoint);
            bezierPath.appendVec(targetPoint);
            pathLocked = true;
        } else {
            bezierPath.addPoint(targetPoint);
        }

        return bezierPath.getFreeSlots();
    }

    /**
     * True when the value lies between ±0.3927; both callers pass a cross product, not an angle.
     */
    private static boolean isWithinAngle(float angle) {
        return Tolerance.inRange(angle, -0.3926990926265717f, 0.3926990926265717f);
    }

    /**
     * Returns the controller to idle: no target, no path, an empty trail, pathIndex −1 and
     * steering off. bezierPath must be non-null. update also calls this when the game rejects a
     * FireEvent.
     */
    public final void reset() {
        steeringActive = false;
        target = null;
        hasStarted = false;
        pathIndex = -1;
        pathLocked = false;
        hitTarget = false;
        pathFinished = false;

        if (listener != null) {
            listener.reset();
        }

        bezierPath.clear();
        anchorPoint.zero();
        lastSafeIndex = 0;
        trailBuffer.clear();
    }

    /**
     * The previous listener is released before the new one is stored.
     */
    public final void setListener(FlightPathRenderer listener) {
        if (this.listener != null) {
            this.listener.release();
        }

        this.listener = listener;
    }

    @Override
    public final void release() {
        // Nulls the curve so create allocates a fresh one when the pooled controller is reused;
        // update throws until then.
        bezierPath.recycle();
        bezierPath = null;
        super.release();
    }

    public static BallPathController create(ObjectPool pool, Ball ball) {
        if (ball == null) {
            throw new IllegalArgumentException("1");
        }

        // A pooled controller may still hold its curve, but one that went through release has
        // none.
        BallPathController controller = (BallPathController) pool.obtain(BallPathController.class);
        if (controller.bezierPath == null) {
            // Uses SmoothStroke when the world reports hardware acceleration, and CurvedStroke
            // otherwise.
            controller.bezierPath = ball.world.hwAcceleration ? SmoothStroke.obtain() : CurvedStroke.obtain();
            if (controller.bezierPath == null) {
                throw new IllegalStateException("bezierPath was null after alloc");
            }
        }

        controller.ball = ball;
        controller.pool = pool;
        // reset runs only after the curve exists, since it clears it.
        controller.reset();
        return controller;
    }

    public final boolean hasTarget() {
        return target != null;
    }

    public final BallState trailAt(int index) {
        return (BallState) trailBuffer.get(index);
    }

    public final int trailSize() {
        return trailBuffer.size();
    }

    /**
     * Predicted BallState entries, 20 slots, filled by extendTrail and cleared on a bounce, on new
     * touch input or on reset.
     */
    RingBuffer trailBuffer = new RingBuffer(20, BallState.class);

    public final Ball getBall() {
        return ball;
    }
}
