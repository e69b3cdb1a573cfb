/*
 * Keeps an android.graphics.Path in step with the quadratic Bézier stroke held by BezierCurve.
 * addCoords and addPoint extend the path in place, while setPoint and onStep rebuild it
 * completely. popEnd only marks the path stale, and the next append rebuilds it. onStep trims the
 * start, so the first segment is drawn only from the current progress to its end.
 */
package app.game;

import android.graphics.Path;

public class CurvedStroke extends BezierCurve {
	/**
	 * Number of straight lines used to draw the partly consumed first segment.
	 */
	private static int SEGMENTS = 5;
	private final Path path = new Path();
	private float progress;
	Vec2 lastPoint = new Vec2();
	private boolean needsRebuild;

	public CurvedStroke(int capacity) {
		super(capacity);
	}

	public CurvedStroke() {
		this(50);
	}

	public final Path getPath() {
		return path;
	}

	@Override
	protected final void onStep(float progress, Vec2 lastPoint) {
		this.progress = progress;
		this.lastPoint.set(lastPoint);
		rebuildPath();
	}

	/**
	 * Starts at lastPoint, draws the rest of the first segment from t = progress to 1 as line
	 * pieces, then adds each later segment as a quadratic curve. For example, progress 0.5 gives a
	 * step of 0.1 and samples at t = 0.6, 0.7, 0.8, 0.9 and 1.0.
	 */
	private void rebuildPath() {
		needsRebuild = false;
		path.rewind();
		// A single point leaves the path empty after the rewind.
		if (!isSinglePoint()) {
			StrokeSegment anchors = this.anchors;

			StrokeSegment handles = this.handles;

			path.moveTo(lastPoint.x, lastPoint.y);
			Vec2 prev = anchors.first();
			Vec2 handle = handles.second();
			Vec2 next = anchors.second();
			// add first segment
			float px = prev.x;
			float py = prev.y;
			float cx = handle.x;
			float cy = handle.y;
			float nx = next.x;
			float ny = next.y;
			float t = progress;
			float step = (1 - t) / SEGMENTS;
			for (int i = 0; i < SEGMENTS; ++i) {
				t += step;
				// Quadratic Bézier B(t) = (1-t)²p + 2t(1-t)c + t²n; at t = 1 it lands exactly on
				// the second anchor.
				float x = (1 - t) * (1 - t) * px + 2 * t * (1 - t) * cx + t * t
						* nx;
				float y = (1 - t) * (1 - t) * py + 2 * t * (1 - t) * cy + t * t
						* ny;
				path.lineTo(x, y);
			}

			int limit = anchors.size();
			// Segment i runs from anchor i-1 through handle i to anchor i; segment 1 was already
			// sampled above.
			for (int i = 2; i < limit; ++i) {
				handle = handles.at(i);
				next = anchors.at(i);
				path.quadTo(handle.x, handle.y, next.x, next.y);
			}
		}
	}

	@Override
	public final void popEnd() {
		super.popEnd();
		needsRebuild = true;
	}

	@Override
	public final void setPoint(int index, Vec2 coords) {
		super.setPoint(index, coords);
		rebuildPath();
	}

	@Override
	public final void addCoords(float x, float y) {
		super.addCoords(x, y);
		if (needsRebuild) {
			rebuildPath();
		} else {
			// With no rebuild pending, a raw coordinate is drawn as a straight line.
			path.lineTo(x, y);
		}
	}

	@Override
	public final void start(float x, float y) {
		super.start(x, y);
		path.moveTo(x, y);
		lastPoint.set(x, y);
		progress = 0;
	}

	@Override
	public final void addPoint(Vec2 point) {
		super.addPoint(point);
		if (needsRebuild) {
			rebuildPath();
		} else {
			Vec2 next = anchors.last();
			Vec2 handle = handles.last();
			path.quadTo(handle.x, handle.y, next.x, next.y);
		}
	}

	@Override
	public final void clear() {
		super.clear();
		this.progress = 0;
		path.reset();
		this.needsRebuild = false;
	}

	/**
	 * The pooled instance is cleared so no stroke or path data from an earlier use remains.
	 */
	public static CurvedStroke obtain() {
		CurvedStroke s = Globals.poolRegistry.obtain(CurvedStroke.class);
		s.clear();
		return s;
	}
}
