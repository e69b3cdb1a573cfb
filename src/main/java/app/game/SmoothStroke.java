/*
 * Samples a quadratic Bézier stroke into two TrailRenderer point buffers, a thin edge and a wider
 * body, with segmentCount points per segment. Edits record the earliest changed segment as dirty.
 * getBuffer later trims both buffers back to that segment and re-samples from there up to the tail
 * point. onStep moves the drawing start forward as the stroke is used up, so the front disappears
 * without touching the buffered points.
 */
package app.game;

public class SmoothStroke extends BezierCurve {
	/**
	 * Fewer samples per segment are used when memory is low.
	 */
	private final int segmentCount = Globals.isLowMemory() ? BallPathController.minPathNodes
			: BallPathController.maxPathNodes;
	private final Vec2 scratchPoint = new Vec2();
	private int partialOffset, offset;
	private TrailRenderer edgeBuffer;
	private TrailRenderer bodyBuffer;
	private int lastIndex;
	private boolean dirty;
	private boolean initialized;
	private final int curveCapacity;

	public SmoothStroke(int capacity) {
		super(capacity);
		this.curveCapacity = capacity;
		ensureBuffers();
	}

	private void ensureBuffers() {
		if (!initialized) {
			// Room for capacity+1 segments at segmentCount points each, plus one; for example,
			// capacity 50 with 8 points per segment would give 409.
			final int bufferSize = (curveCapacity + 1) * segmentCount + 1;
			final float s = ScreenInfo.density;
			initialized = true;
			bodyBuffer = new TrailRenderer(bufferSize);
			// Widths scale with screen density but never drop below one pixel.
			bodyBuffer.setLineWidth(Math.max(4 * s, 1));
			bodyBuffer.setSpeed(15 * s);
			edgeBuffer = new TrailRenderer(bufferSize);
			edgeBuffer.setLineWidth(Math.max(1.2f * s, 1));
		}
		// Runs on every obtain as well as in the constructor, so a pooled instance is rescheduled
		// and cleared before reuse.
		bodyBuffer.scheduleDraw();
		edgeBuffer.scheduleDraw();
		clear();
	}

	public SmoothStroke() {
		this(50);
	}

	/**
	 * Example: with 8 points per segment, lastIndex 3 and 40 buffered points, 16 points are
	 * removed and the first 24 kept. Segments from anchor 3 onward are then appended, plus a final
	 * one that bends toward tailPoint.
	 */
	public final BaseSprite getBuffer(int options) {
		if (dirty) {
			int start = lastIndex;
			int removeCount = bodyBuffer.getPointCount() - segmentCount
					* start;
			bodyBuffer.removePoints(removeCount);
			edgeBuffer.removePoints(removeCount);
			int limit = anchors.endIndex();
			if (limit > start) {
				Vec2 prev = anchors.getAt(start);
				for (int i = start + 1; i < limit; ++i) {
					Vec2 handle = handles.getAt(i);
					Vec2 next = anchors.getAt(i);
					appendSegment(prev.x, prev.y, handle.x, handle.y, next.x,
							next.y);

					prev = next;
				}
				appendSegment(prev.x, prev.y, tailPoint.x, tailPoint.y,
						tailPoint.x, tailPoint.y);
			}
			dirty = false;
		}
		// Options of 2 or less select the thin edge buffer; anything above selects the body.
		return options <= 2 ? edgeBuffer : bodyBuffer;
	}

	private int baseOffset() {
		return offset + partialOffset;
	}

	@Override
	protected final void onStep(float progress, Vec2 lastPoint) {
		// With 8 points per segment, progress 0.5 skips 4 points. At progress 1 the whole segment
		// is folded into offset and the partial part goes back to 0.
		partialOffset = (int) (segmentCount * progress);
		if (progress == 1) {
			partialOffset = 0;
			offset += segmentCount;
		}

		bodyBuffer.setStartIndex(baseOffset());
		edgeBuffer.setStartIndex(baseOffset());
	}

	private void appendSegment(float px, float py, float cx, float cy, float nx,
			float ny) {
		final Vec2 p = scratchPoint;
		float t = 0;
		float step = 1f / segmentCount;
		for (int i = 0; i < segmentCount; ++i) {
			t += step;
			p.x = (1 - t) * (1 - t) * px + 2 * t * (1 - t) * cx + t * t * nx;
			p.y = (1 - t) * (1 - t) * py + 2 * t * (1 - t) * cy + t * t * ny;

			edgeBuffer.addPoint(p);
			bodyBuffer.addPoint(p);
		}
	}

	private void markDirtyFrom(int start) {
		// Converts the index to a buffer position so it matches anchors.getAt in getBuffer; across
		// several edits, the smallest dirty index wins.
		start = handles.toBufferIndex(start);
		if (dirty) {
			lastIndex = Math.min(start, lastIndex);
		} else {
			dirty = true;
			lastIndex = start;
		}
	}

	@Override
	public final void popEnd() {
		// Drops one segment's worth of samples from each buffer directly, without marking anything
		// dirty.
		bodyBuffer.removePoints(segmentCount);
		edgeBuffer.removePoints(segmentCount);
		super.popEnd();
	}

	@Override
	public final void setPoint(int index, Vec2 coords) {
		// Moving point index changes both the segment ending at it and the one after, so
		// re-sampling starts one index earlier.
		markDirtyFrom(Math.max(0, index - 1));
		super.setPoint(index, coords);
	}

	@Override
	public final void addCoords(float x, float y) {
		markDirtyFrom(anchors.lastIndex());
		super.addCoords(x, y);
	}

	@Override
	public final void start(float x, float y) {
		super.start(x, y);
		// A fresh start forces a full re-sample from index 0.
		dirty = true;
		lastIndex = 0;
	}

	@Override
	public final void addPoint(Vec2 point) {
		markDirtyFrom(anchors.lastIndex());
		super.addPoint(point);
	}

	@Override
	public final void clear() {
		super.clear();
		dirty = false;
		offset = 0;
		partialOffset = 0;
		bodyBuffer.reset();
		edgeBuffer.reset();
	}

	public static SmoothStroke obtain() {
		SmoothStroke p = Globals.poolRegistry.obtain(SmoothStroke.class);
		p.ensureBuffers();
		return p;
	}
}
