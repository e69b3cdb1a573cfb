/*
 * Builds a path of chained quadratic Bezier segments from input points and walks along it by
 * straight-line distance. Segment i runs from anchors[i] through control handles[i+1] to
 * anchors[i+1]. start must seed both lists before addPoint or addCoords extend them. advanceAlong
 * moves the shared stepper, whose integer part is the segment index and whose fraction is the
 * position inside that segment, and it drops finished segments. stepBetween and stepFrom solve on
 * a copied CurveStepState through solveSegment and remove nothing. Both solvers pass each segment
 * to computeSegmentError and share the tempStep scratch state, so their calls must not overlap.
 */
package app.game;

public class BezierCurve {

   protected static final Vec2 zero = new Vec2();


   /**
    * Point that the last advanceAlong call reached; the next call measures its move from here, and
    * popEnd restarts the path here when too few handles remain.
    */
   private final Vec2 lastPoint = new Vec2();
   /**
    * Main walk position: t is the segment index plus the fraction within it, and speed is the
    * change in t per unit of distance from the last solve, used to guess the next t.
    */
   private final CurveStepState stepper = new CurveStepState();

   /**
    * Newest raw point; with addPoint it only becomes a handle when the next point is added, and
    * getHandle returns it for the last index.
    */
   protected final Vec2 tailPoint = new Vec2();


   /**
    * Scratch step that holds only the fraction of the segment being solved; advanceAlong and
    * solveSegment both write it.
    */
   private final CurveStepState tempStep = new CurveStepState();

   protected final StrokeSegment anchors;
   protected final StrokeSegment handles;

   private final int capacity;

   public BezierCurve(final int capacity) {
      this.anchors = new StrokeSegment(capacity);
      this.handles = new StrokeSegment(capacity);
      this.capacity = capacity;
   }

   /**
    * Evaluates B(t) = (1-t)^2*P0 + 2t(1-t)*P1 + t^2*P2, writes the point to out and returns its
    * squared distance to (destX1, destY1). Example: P0 (0,0), P1 (2,0), P2 (2,2) at t 0.5 give
    * (1.5, 0.5), which is 2.5 from (0,0).
    */
   private static float getDistSqr(final float xpos, float ypos,
            final float controlX1, final float controlY1,
            final float controlX2, final float controlY2, float t, final float destX1, float destY1, final Vec2 out) {
      final float invT = 1f - t;
      final float x = (invT * invT * xpos)+ (2 * t * (invT) * controlX1)+ (t * t * controlX2);
      final float y = (invT * invT * ypos)+ (2 * t * invT * controlY1)+ (t * t * controlY2);
      out.x = x;
      out.y = y;
      final float dx = y - destY1;
      final float dy = x - destX1;
      return dy * dy + dx * dx;
   }

   /**
    * Writes the first derivative (2t-2)*a + (2-4t)*b + 2t*c, which equals 2(1-t)(b-a) + 2t(c-b).
    * At t 0 it is 2(b-a) and at t 1 it is 2(c-b); the result is a scaled tangent, not a unit
    * vector.
    */
   private static void getDerivative(final Vec2 a, final Vec2 b, final Vec2 c, final float t,
         final Vec2 out) {
      final float xpos=a.x;
      final float ypos=a.y;
      final float controlX1= b.x;
      final float controlY1 = b.y;
      final float controlX2= c.x;
      final float controlY2 = c.y;
      final float invT = 2f * t - 2;

      final float b1 = 2 - 4 * t;
      final float b2 = (2 * t);
      final float x = (xpos * invT)+ ( controlX1 * b1)+ (b2* controlX2);
      final float y= (ypos * invT)+ ( controlY1 * b1)+ (b2* controlY2 );
      out.x = x;
      out.y = y;
   }

   /**
    * Advances the main stepper by about moveDist measured from lastPoint, and writes the reached
    * point to pointOut. A finished first segment is dropped, which shifts every index down by one.
    */
   public final void advanceAlong(final float moveDist, final Vec2 pointOut, final Vec2 velocityOut) {
      // A solved distance is accepted within a third of the requested move, e.g. 6 px gives a
      // margin of 2.
      final float margin = moveDist / 3f;
      boolean testedMergeWithPrev = false;
      float moveCost;
      do {
         // The integer part of stepper.t selects the segment, e.g. t 2.4 means segment 2 at
         // fraction 0.4.
         final int index = (int)stepper.t;
         tempStep.setFractionOf(stepper);
         final Vec2 fromSeg = anchors.getAt(index);
         final Vec2 controlSeg = handles.getAt(index+1);
         final Vec2 toSeg = anchors.getAt(index+1);
         moveCost = computeSegmentError(fromSeg, controlSeg, toSeg, 
               moveDist, lastPoint, tempStep, pointOut, margin);
         getDerivative(fromSeg, controlSeg, toSeg, tempStep.t, velocityOut);
         onStep(tempStep.t, pointOut);
         // t equals 1 when the search ended at the segment end, snapped or clamped short. The
         // first handle and anchor are then removed, and the flag lets the loop try again from the
         // same lastPoint with the full moveDist.
         if (tempStep.t == 1f) {
            handles.removeFirst();
            anchors.removeFirst();
            testedMergeWithPrev = true;
         }
         // Stores the result as index plus fraction; after a finished segment this gives index + 1
         // with fraction 0.
         stepper.setOffsetOf(tempStep, index);
      } while (!Tolerance.isWithin(moveDist, moveCost, margin) && !isSinglePoint() && testedMergeWithPrev);
      lastPoint.set(pointOut);
   }
   /**
    * Hook called after each segment solve in advanceAlong, with the in-segment fraction and the
    * reached point; it does nothing here.
    */
   protected void onStep(float progress, Vec2 point) {
   }
   /**
    * Solves like advanceAlong but on a caller-owned step from any source point, and removes no
    * segments. Returns the last distance computed, or 0 if the end clamp runs on the first pass.
    */
   private float solveSegment(final float moveDist, final CurveStepState targetStep,
         final Vec2 source, final Vec2 outTarget, final Vec2 velSource, final Vec2 velTarget) {
      final float margin = moveDist / 3f;
      float costSqr = 0f;
      int i = 0;
      do {
         final int index = (int)targetStep.t;
         tempStep.setFractionOf(targetStep);
         // No segment follows this index, so the target is placed moveDist beyond source along a
         // direction instead of on the curve.
         if (index + 1 >= anchors.endIndex()) {
            // clamping to end:
            final int ix = anchors.size() - 1;
            int fx = ix;
            // Walks back from the last anchor until two neighbouring anchors are equal or index 0
            // is reached.
            while (fx > 0 && !anchors.at(fx).equals(anchors.at(fx-1))) {
               fx--;
            }
            // Past the segment count, the direction is the end tangent of the segment ending at
            // anchor fx; otherwise the source velocity is reused.
            if (fx > anchors.getSegmentCount()) {
               getDerivative(anchors.at(fx-1), handles.at(fx), anchors.at(fx), 1f, velTarget);
            } else {
               velTarget.set(velSource);
            }
            velTarget.normalize();
            outTarget.set(source).addScaled(moveDist, velTarget);
            break;
         }
         final Vec2 fromSeg = anchors.getAt(index);
         final Vec2 toSeg = anchors.getAt(index+1);
         final Vec2 controlSeg = handles.getAt(index+1);
         
         costSqr = computeSegmentError(fromSeg, controlSeg, toSeg,
               moveDist, source, tempStep, outTarget, margin);
         getDerivative(fromSeg, controlSeg, toSeg, tempStep.t, velTarget);
         targetStep.setOffsetOf(tempStep, index);
         
         i++;
         // Bounds the segment-to-segment loop: 100 passes without settling throw instead of
         // spinning.
         if (i == 100) {
            throw new IllegalStateException("Looks like infinite loop");
         }
      }while(!Tolerance.isWithin(moveDist, costSqr, margin) && tempStep.t == 1);
      
      return costSqr;
   }

   /**
    * Searches one segment for the parameter whose point lies distToMove in a straight line, not
    * arc length, from fromTarget, starting at startStep.t. It guesses ahead with startStep.speed,
    * doubles its step until it passes the distance or the segment end, then bisects up to 12
    * times. On return startStep.t holds the parameter (1 at the end), outputTarget holds the
    * point, and the point's distance is returned.
    */
   private static float computeSegmentError(final Vec2 seg, final Vec2 controlSeg, final Vec2 toSeg,
         final float distToMove, final Vec2 fromTarget, 
         final CurveStepState startStep, final Vec2 outputTarget, final float margin) {
      DebugCheckpoints.checkpoint();
//      figure out how far from outputTarget along the curve we are
//      for distToMove.
      final float originalX = outputTarget.x;
      final float originalY = outputTarget.y;
      final float marginSq = margin * margin;
      final float distToMoveSq = distToMove * distToMove;
      final float xpos=seg.x;
      final float ypos=seg.y;
      final float controlX1 = controlSeg.x;
      final float controlY1 = controlSeg.y;
      final float controlX2 = toSeg.x;
      final float controlY2 = toSeg.y;
      final float destX1 = fromTarget.x;
      final float destY1 = fromTarget.y;
      final float endX = controlX2;
      final float endY = controlY2;
      final float currentStep = startStep.t;
      
      final float length;
      // The guessed advance in t is speed times distance, e.g. 0.01 per px over 10 px gives 0.1.
      // Without a positive speed a fixed 0.01 is tried.
      if (startStep.speed > 0f) {
         length = startStep.speed * distToMove;
      } else {
         length = (1f / 100f);
      }
      float initialCheckMoveT = (currentStep + length);
      if (initialCheckMoveT > 1f) {
         initialCheckMoveT = 1f;
      }
      // The first extra step is half the guess and doubles each round, e.g. 0.05, 0.1, 0.2 for a
      // guess of 0.1.
      float checkMoveLength = length / 2f;
      final float endDistSqr = fromTarget.distanceSquaredTo(endX, endY);
      // When the guess is near the end and the endpoint is already within reach, this snaps to the
      // endpoint.
      if (initialCheckMoveT > 0.75f && (Tolerance.isWithin(distToMoveSq, endDistSqr, marginSq) || endDistSqr < distToMoveSq)) {
         // TODO: could do tighter, could just do if initiaCheckMoveT > last t by simple diff (+- margin)
         // rather than clamping if passed beginning of last step
         outputTarget.set(endX, endY);
         startStep.t = 1f;
         return (float) Math.sqrt(endDistSqr);
      }
      
      
      float moveCostSqrt = getDistSqr(xpos, ypos, controlX1, controlY1, controlX2, controlY2, initialCheckMoveT, destX1, destY1, outputTarget);
      
      float lastCheckMoveT = currentStep;
      float checkMoveT = initialCheckMoveT;
      
      // while the point is still closer than distToMove, step further along the curve
      while (moveCostSqrt < distToMoveSq
            && checkMoveT < 1f
            && !Tolerance.isWithin(distToMoveSq, moveCostSqrt, marginSq)) {
         final float stepMoveT = checkMoveT + checkMoveLength;
         checkMoveLength *= 2f; // double the step each time
         if (stepMoveT < 1f) {
            // if we are not at the end of the segement yet
            lastCheckMoveT = checkMoveT;
            checkMoveT = stepMoveT;
            moveCostSqrt = getDistSqr(xpos, ypos, controlX1, controlY1, controlX2, controlY2, checkMoveT, destX1, destY1, outputTarget);
         } else {
            // if we are at the end, clamp to the end of the segment
            outputTarget.set(endX, endY);
            lastCheckMoveT = checkMoveT;
            checkMoveT = 1f;
            moveCostSqrt = endDistSqr;
         }
      }

      // The move length to the first step of a pair is > distToMove
      // Find the move length between first and last
      // such that errLen ~= distToMove +- tolerance
      float tempMoveLengthSqr = moveCostSqrt;
      // Only an overshoot is refined. A search that reached the segment end while still short
      // keeps that end result.
      if (tempMoveLengthSqr > distToMoveSq) {
         float to = 1f;
         float from = lastCheckMoveT;
         float nextCheckMoveT = checkMoveT;
         int counter = 0;
         // When the point is too close, the search moves between it and the upper bound; otherwise
         // it moves between the lower bound and it. E.g. 0.4 short and 0.8 over try 0.6 next.
         // After 12 halvings the last point tried stands, even outside the margin.
         while(counter < 12 && !Tolerance.isWithin(distToMoveSq, tempMoveLengthSqr, marginSq)) {
            
            if (distToMoveSq > tempMoveLengthSqr) {
               // then check between this step and the next
               nextCheckMoveT = (checkMoveT + to) / 2f;
               from = checkMoveT;
            } else {
               // check between this step and the last
               nextCheckMoveT = (checkMoveT + from) / 2f;
               to = checkMoveT;
            }
            tempMoveLengthSqr = getDistSqr(
                  xpos, ypos, 
                  controlX1, controlY1, 
                  endX, endY, 
                  nextCheckMoveT, 
                  destX1, destY1, outputTarget);
            checkMoveT = nextCheckMoveT;
            counter ++;
         }
      }
      if (checkMoveT > 0.75f && Tolerance.isWithin(distToMoveSq, endDistSqr, marginSq)) {
         // then we left error threshold where we started to solve, and just arrived at tail end
         // this means that we really can fit the whole thing
         checkMoveT = 1f;
         outputTarget.set(endX, endY);
         startStep.t = checkMoveT;
         return (float) Math.sqrt(endDistSqr);
      }
      // The next guess uses t advanced per unit distance, e.g. from 0.2 to 0.5 over 10 px gives
      // 0.03.
      final float newMoveSpeed = ((checkMoveT - startStep.t) / (distToMove));
      startStep.speed = newMoveSpeed;
      startStep.t = checkMoveT;
      return (float) Math.sqrt( tempMoveLengthSqr);
   }

   /**
    * Removes the newest segment and moves its handle into tailPoint as the pending end point. With
    * at most one handle left, the path restarts as a single point at lastPoint.
    */
   public void popEnd() {
      if (!handles.isEmpty()) {
         tailPoint.set(handles.last());
      }
      handles.removeLast();
      anchors.removeLast();
      if (handles.size() <= 1) {
         start(lastPoint.x, lastPoint.y);
      } 
   }

   /**
    * Resets the walk to t 0 with a starting speed of 0.1; lastPoint and tailPoint keep their
    * values.
    */
   public void clear() {
      anchors.clear();
      handles.clear();
      stepper.t = 0f;
      stepper.speed = 0.1f;
   }

   public final int getSegmentCount() {
      return handles.getSegmentCount();
   }

   public final int getFreeSlots() {
      return handles.lastIndex();
   }

   public final int getSize() {
      return handles.size();
   }

   public final boolean isSinglePoint() {
      return handles.size() <= 1;
   }

   public void start(float x, float y) {
      clear();
      handles.append(x, y);
      anchors.append(x, y);
      lastPoint.set(x, y);
      tailPoint.set(x, y);
   }

   /**
    * Smooth mode: the previous raw point becomes the control handle and the midpoint to the new
    * point becomes the anchor, so the curve passes through midpoints. Example: tail (0,0) and new
    * point (10,4) append handle (0,0) and anchor (5,2), and the tail becomes (10,4).
    */
   public void addPoint(Vec2 to) {
      float toX = to.x;
      float toY = to.y;
      if (handles.remaining() == 0) {
         throw new IllegalStateException("Capacity exceeded");
      }
      float xpos = tailPoint.x;
      float ypos = tailPoint.y;
      handles.append(xpos, ypos);
      // add anchor in the middle:
      anchors.append((xpos + toX) / 2, (ypos + toY) / 2);
      tailPoint.set( toX,   toY);
   }

   /**
    * Moves the raw point that getHandle(i) returns and rebuilds the two anchors beside it as
    * midpoints with its neighbours. Example: prev (0,0), moved (4,4), next (8,0) give anchors
    * (2,2) and (6,2).
    */
   public void setPoint(int i, Vec2 to) {
      if (i == 0) {
         throw new IllegalStateException("maybe not good - because then path is changed while stepping it");
      } else if (i + 1 == handles.size()) {
         popEnd();
         addPoint(to);
      } else {
         Vec2 prev = handles.at(i);
         Vec2 current = handles.at(i + 1);
         // The second-to-last point has no handle i+2, so the pending tailPoint serves as its next
         // neighbour.
         Vec2 next = i + 2 == handles.size() ? tailPoint : handles.at(i + 2);
         current.set(to);
         final Vec2 prevAnchor = anchors.at(i);
         final Vec2 nextAnchor = anchors.at(i + 1);
         // a prev next -----> prev ABbcC next
         // a curr next -----> a aBbcC next
         // 1/2 1/2    -----> a (0.5)Bb(1)cC(0.5) next
         prevAnchor.set(prev).scale(0.5f).addScaled(0.5f, current);
         nextAnchor.set(next).scale(0.5f).addScaled(0.5f, current);
      }
   }

   /**
    * Straight mode: the point becomes the anchor and the handle sits at the midpoint to the
    * previous anchor, which makes the segment a straight line at even speed. Example: last anchor
    * (0,0) and new point (10,0) append handle (5,0) and anchor (10,0).
    */
   public void addCoords(float x, float y) {
      if (handles.remaining() == 0) {
         throw new IllegalStateException("Capacity exceeded");
      }
      final Vec2 last = anchors.last();
      final float lastX = last.x;
      final float lastY = last.y;
      handles.append((lastX + x) / 2, (lastY + y) / 2);
      anchors.append(x, y);
      tailPoint.set( x,   y);
   }

   public final void appendVec(Vec2 point) {
      addCoords(point.x, point.y);
   }

   public final int getRemaining() {
      return handles.remaining();
   }
   public final Vec2 getEndPoint() {
      return tailPoint;
   }
   public final Vec2 getLastHandle() {
      return handles.last();
   }
   public final Vec2 getHandle(int i) {
      return i == handles.size() - 1 ? tailPoint : handles.at( i + 1);
   }
   /**
    * Clears the path and returns it to the pool stored under its runtime class, which must exist;
    * ObjectPoolRegistry.obtain creates one on first request.
    */
   public final void recycle() {
      clear();
      ObjectPoolRegistry registry = Globals.poolRegistry;
      Class clazz = getClass();
      ((TypedObjectPool) registry.pools.get(clazz)).recycle(this);
   }
   /**
    * Copies from's curve step so that from stays unchanged, then writes position, velocity and
    * step into to.
    */
   public final void stepBetween(final float moveDist, final BallState from, final BallState to) { 
      to.curveStep.copyFrom(from.curveStep);
      solveSegment(moveDist, to.curveStep, from.position, to.position, from.velocity, to.velocity);
   }
   /**
    * Works like stepBetween but starts from the main stepper and a given source point and
    * velocity.
    */
   public final void stepFrom(final float moveDist, final Vec2 sourcePos, 
         final Vec2 sourceVel, final BallState to) {
      to.curveStep.copyFrom(stepper);
      solveSegment(moveDist, to.curveStep, sourcePos, to.position, sourceVel, to.velocity);
   }
}
