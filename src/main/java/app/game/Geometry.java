package app.game;

public final class Geometry {
	private static final float PI = 3.1415927F;
	/**
	 * Shared static scratch objects mean these methods must be called from one thread at a time.
	 * computeIntersectionParams returns the same instance on every call.
	 */
	private static Vec2 scratchPoint = new Vec2();
	private static IntersectionResult scratchResult = new IntersectionResult();

	/**
	 * The angle returned is equal to atan2(y2-y1,x2-x1)
	 * 
	 * @return the angle in radians or Float.NaN if both vectors endpoints are
	 *         at the same location.
	 */
	public static float vectorAngle(float x1, float y1, float x2, float y2) {

		float vx = x2 - x1;
		float vy = y2 - y1;
		// acos of the normalised x component lies in 0..PI. The sign of vy then selects the lower
		// half-plane, which gives the same range as atan2.
		float length = (float) Math.sqrt(vx * vx + vy * vy);
		if (length > 0) {
			float cosTheta = vx / length;
			float angle = (float) Math.acos(cosTheta);
			// Rounding can push cosTheta just outside [-1, 1], and acos then returns NaN.
			if (angle < 0 || angle > PI || Float.isNaN(angle) || Float.isInfinite(angle)) {
				throw new IllegalStateException("Computed angle was: " + angle + ", arguments were: " + x1 + "," + y1 + ";" + x2 + "," + y2);
			}
			if (vy < 0) {
				return -angle;
			}
			return angle;
		}
		return Float.NaN;
	}

	/**
	 * Returns a value in the range [-PI, PI] where difference=vector2angle -
	 * vector1angle If you want to know whether to steer right or left, compare
	 * the difference to 0. E.g. if the difference is negative turn one way and
	 * if it's positive turn the other way.
	 */
	public static float angleDifference(float x1, float y1, float x2, float y2) {

		// A zero vector gives NaN, which carries through to the result.
		float v1Angle = vectorAngle(0, 0, x1, y1);
		float v2Angle = vectorAngle(0, 0, x2, y2);
		float difference = v2Angle - v1Angle;

		// Wraps the result into (-PI, PI]; for example, a raw difference of 3PI/2 becomes -PI/2.
		if (difference > PI) {
			difference -= 2 * PI * Math.ceil((difference - PI) / (2 * PI));
		} else if (difference <= -PI) {
			difference += 2 * PI * Math.round(-difference / (2 * PI));
		}

		return difference;
	}

	/**
	 * Angles in degrees.
	 * 
	 * @return true if floor<=angle<ceil, taking into account wraparound
	 */
	public static boolean isAngleWithin(float floor, float angle, float ceil) {
		if (angle > 180.0f || angle < -180.0f) {
			throw new IllegalArgumentException("angle must be between -180 and 180: angle was: " + angle + ", floor=" + floor + ",ceil=" + ceil + ",unit=" + 180.0f);
		}

		// Wraparound is detected only by floor below -180 or ceil above 180. For example, floor
		// -200 and ceil -170 accept angles below -170 or at least 160.
		if (floor < -180) {
			// floor wraps below -180
			return angle < ceil || floor + 360.0f <= angle;
		} else if (ceil > 180) {
			// ceil wraps above 180
			return angle < ceil - 360.0f || angle >= floor;
		} else {
			return floor <= angle && angle < ceil;
		}
	}

	/**
	 * @param angle
	 *            in the range [0,unit)
	 * @param floor
	 *            in the range (-unit,unit)
	 * @param ceil
	 *            in the range [0,2*unit)
	 * @param unit
	 *            the circumference
	 * @return true if floor<=angle<ceil, taking into account wraparound
	 */
	public static boolean isAngleInArc(float floor, float angle, float ceil, float unit) {
		// Every argument is validated before any test. The check that unit is positive comes last,
		// so a non-positive unit usually fails an earlier check first.
		if (!(0 <= angle && angle < unit)) {
			throw new IllegalArgumentException("angle must satisfy 0 <= angle < " + unit + ", angle was: " + angle);
		} else if (!(-unit < floor && floor < unit)) {
			throw new IllegalArgumentException("floor must satisfy " + -unit + " < floor < " + unit + ", floor was: " + floor);
		} else if (!(0 <= ceil && ceil < 2 * unit)) {
			throw new IllegalArgumentException("ceil must satisfy 0 <= ceil < " + 2 * unit + ", ceil was: " + ceil);
		} else if (!(floor < ceil)) {
			throw new IllegalArgumentException("ceil and floor must satisfy floor < ceil, floor was: " + floor + ", ceil was: " + ceil);
		} else if (!(ceil - floor < unit)) {
			throw new IllegalArgumentException("ceil and floor must satisfy ceil-floor<circumference, floor was: " + floor + ", ceil was: " + ceil + ", circumference was:" + unit);
		} else if (!(0 < unit)) {
			throw new IllegalArgumentException("circumference must be positive, circumference was: " + unit);
		}

		// With unit 360, floor -30 and ceil 20 accept 350 and 10 but reject 200.
		if (floor < 0) {
			return angle < ceil || floor + unit <= angle;
		} else if (ceil > unit) {
			return angle < ceil - unit || angle >= floor;
		} else {
			return floor <= angle && angle < ceil;
		}
	}

	/**
	 * Given a directed line segment (A,B), and a point c, return the squared
	 * distance from c to the closest point on the line segment.
	 * 
	 * Integer variant.
	 * 
	 * @param a1
	 *            line segment start x
	 * @param a2
	 *            line segment start y
	 * @param b1
	 *            line segment end x
	 * @param b2
	 *            line segment end y
	 * @param c1
	 *            point to find distance to
	 * @param c2
	 *            point to find distance to
	 */
	public final static float pointSegmentDistanceSqInt(int a1, int a2, int b1, int b2, int c1, int c2) {

		// ab holds C minus A, and bc holds B minus A.
		int ab1 = c1 - a1;
		int ab2 = c2 - a2;
		int bc1 = b1 - a1;
		int bc2 = b2 - a2;

		// The int products overflow once coordinate differences exceed about 32767.
		int lenSq = bc1 * bc1 + bc2 * bc2;

		// For a zero-length segment the result is the squared distance to A.
		if (lenSq == 0) {
			return ab1 * ab1 + ab2 * ab2;
		}

		// t is the projection of C onto AB as a fraction of its length. For A(0,0), B(10,0) and
		// C(4,3), t is 0.4, the closest point is (4,0) and the result is 9.
		float t = (float) (ab1 * bc1 + ab2 * bc2) / (float) lenSq;
		float pointOnSegment1;
		float pointOnSegment2;
		// Clamping t to [0,1] selects the nearer endpoint when the projection falls outside the
		// segment.
		if (t < 0) {
			pointOnSegment1 = a1;
			pointOnSegment2 = a2;
		} else if (t >= 1.0f) {
			pointOnSegment1 = b1;
			pointOnSegment2 = b2;
		} else {
			// given the parametric representation of the line as, P=A + t(B-A)
			pointOnSegment1 = a1 + t * bc1;
			pointOnSegment2 = a2 + t * bc2;
		}

		float norm1 = c1 - pointOnSegment1;
		float norm2 = c2 - pointOnSegment2;
		return norm1 * norm1 + norm2 * norm2;
	}

	/**
	 * Float counterpart of pointSegmentDistanceSqInt, using the same steps.
	 */
	public final static float pointSegmentDistanceSq(float a1, float a2, float b1, float b2, float c1, float c2) {
		float ab1 = c1 - a1;
		float ab2 = c2 - a2;
		float bc1 = b1 - a1;
		float bc2 = b2 - a2;

		float lenSq = bc1 * bc1 + bc2 * bc2;

		if (lenSq == 0) {
			return ab1 * ab1 + ab2 * ab2;
		}

		float t = (ab1 * bc1 + ab2 * bc2) / lenSq;
		float pointOnSegment1;
		float pointOnSegment2;
		if (t < 0) {
			pointOnSegment1 = a1;
			pointOnSegment2 = a2;
		} else if (t >= 1.0f) {
			pointOnSegment1 = b1;
			pointOnSegment2 = b2;
		} else {
			pointOnSegment1 = a1 + t * bc1;
			pointOnSegment2 = a2 + t * bc2;
		}

		float norm1 = c1 - pointOnSegment1;
		float norm2 = c2 - pointOnSegment2;
		return norm1 * norm1 + norm2 * norm2;
	}

	/**
	 * Returns true if the angle at p2 between the segments p2-p1 and p2-p3 is
	 * obtuse
	 */
	public static boolean isAngleObtuse(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y) {
		// A negative dot product of the two edge vectors at p2 means an angle over 90 degrees; a
		// right angle returns false.
		float dot = (p1x - p2x) * (p3x - p2x) + (p1y - p2y) * (p3y - p2y);
		return dot < 0;
	}

	private static IntersectionResult computeIntersectionParams(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y, float p4x, float p4y) {
		float q1x = p2x - p1x;
		float q1y = p2y - p1y;
		float q2x = p4x - p3x;
		float q2y = p4y - p3y;

		// Cross product of the two directions
		float denom = q1y * q2x - q1x * q2y;

		// If zero, then we have parallel vectors
		if (denom == 0) {
			// Only an exact float zero takes this branch. Nearly parallel lines take the other
			// branch and get very large parameters.
			float p1p2p3Dist = pointSegmentDistanceSq(p1x, p1y, p2x, p2y, p3x, p3y);
			float p1p2p4Dist = pointSegmentDistanceSq(p1x, p1y, p2x, p2y, p4x, p4y);
			float p3p4p1Dist = pointSegmentDistanceSq(p3x, p3y, p4x, p4y, p1x, p1y);
			scratchResult.parallel = true;
			scratchResult.distance = Math.min(p3p4p1Dist, Math.min(p1p2p3Dist, p1p2p4Dist));
			return scratchResult;
		} else {
			// r1 vector from p3 to p1
			float r1x = p1x - p3x;
			float r1y = p1y - p3y;

			scratchResult.parallel = false;
			// paramA is the position along p1-p2 and paramB the position along p3-p4; each is 0 at
			// its segment's start and 1 at its end.
			scratchResult.paramA = (q2y * r1x - q2x * r1y) / denom;
			scratchResult.paramB = (q1y * r1x - q1x * r1y) / denom;
			return scratchResult;
		}
	}

	/**
	 * For parallel segments, true is returned only if they touch. Otherwise
	 * true if the crossing point of the lines lies on the first segment.
	 */
	public static boolean segmentsIntersect(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y, float p4x, float p4y) {
		IntersectionResult r = computeIntersectionParams(p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y);

		if (r.parallel) {
			// Touching means the squared distance is exactly zero.
			return r.distance == 0.0f;
		}
		float t = r.paramA;
		// Only paramA is tested, so the crossing point may lie outside p3-p4.
		return 0.0f <= t && t <= 1.0f;
	}

	/**
	 * @return 0 if segments intersect, squared distance greater than zero otherwise
	 */
	public static float segmentDistance(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y, float p4x, float p4y) {
		// All results here are squared distances.
		float distance;
		IntersectionResult r = computeIntersectionParams(p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y);

		if (r.parallel) {
			return r.distance;
		}
		float paramA = r.paramA;
		float paramB = r.paramB;
		// Both parameters within [0,1] means the segments cross.
		if (0.0f <= paramA && paramA <= 1.0f && 0.0f <= paramB && paramB <= 1.0f) {
			distance = 0.0f;
		} else if (0.0f <= paramA && paramA <= 1.0f) {
			distance = paramB < 0.0f ? pointSegmentDistanceSq(p1x, p1y, p2x, p2y, p3x, p3y) : pointSegmentDistanceSq(p1x, p1y, p2x, p2y, p4x, p4y);
		} else if (0.0f <= paramB && paramB <= 1.0f) {
			distance = paramA < 0.0f ? pointSegmentDistanceSq(p3x, p3y, p4x, p4y, p1x, p1y) : pointSegmentDistanceSq(p3x, p3y, p4x, p4y, p2x, p2y);
		} else {
			// With neither parameter in range, the nearer endpoint of each segment is measured
			// against the other segment.
			float p1p2p3Dist = paramB < 0.0f ? pointSegmentDistanceSq(p1x, p1y, p2x, p2y, p3x, p3y) : pointSegmentDistanceSq(p1x, p1y, p2x, p2y, p4x, p4y);
			float p3p4p2Dist = paramA < 0.0f ? pointSegmentDistanceSq(p3x, p3y, p4x, p4y, p1x, p1y) : pointSegmentDistanceSq(p3x, p3y, p4x, p4y, p2x, p2y);
			distance = Math.min(p1p2p3Dist, p3p4p2Dist);
		}
		return distance;
	}

	/**
	 * The int squares overflow once a difference on either axis exceeds about 46340.
	 */
	public static int squaredDistance(int xFrom, int yFrom, int xTo, int yTo) {
		final int xDiff = xFrom - xTo;
		final int yDiff = yFrom - yTo;
		return xDiff * xDiff + yDiff * yDiff;
	}

	public static float distance(float xFrom, float yFrom, float xTo, float yTo) {
		final float xDiff = xFrom - xTo;
		final float yDiff = yFrom - yTo;
		return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
	}

}
