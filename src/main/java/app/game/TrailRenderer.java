/*
 * Draws a polyline trail as quads for each segment, with a one-unit fade at each side. addPoint
 * turns each new segment into left and right edge quads, with texture coordinates taken from the
 * cumulative distance divided by speed; draw renders the segments from startIndex on. Per-vertex
 * colors come from a static table of prebuilt color buffers, one per color and alpha step, shared
 * by every trail. setFraction picks an entry, and createColorBuffer uploads the whole table once
 * as VBOs when hardware rendering is on. releaseColorBuffer, destroy and invalidateBuffers reset
 * that shared upload state.
 */
package app.game;

import android.graphics.Color;
import android.opengl.GLU;

import java.nio.Buffer;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Renders a trail as a strip of quads, using vertex buffer objects where available.
 */
public final class TrailRenderer extends BaseSprite {
    /**
     * Single entry, opaque white; as an int it equals -1, so the default colorIndex of -1 matches
     * it in setColorFrame.
     */
    private static final int[] colors = { 0xFFFFFFFF };
    /**
     * Static and rewritten by buildBuffers, so a rebuild under low memory changes the step count
     * for every trail.
     */
    private static int steps = 25;  // Number of alpha levels per color
    
    /**
     * Parallel to vboIds and indexed by colorIndex * steps + step; both arrays are shared by all
     * instances.
     */
    private static FloatBuffer[] vertexBuffers;
    private static int[] vboIds;
    /**
     * True once every entry of vboIds holds an uploaded buffer name; volatile, so a write on one
     * thread is seen by the others.
     */
    private static volatile boolean buffersUploaded = false;
    /**
     * Index buffer shared by all trails, replaced when a trail needs more indices than it holds.
     */
    private static CharBuffer charBuffer;
    private static boolean allColors;
    
    public static void prepare() {
    }
    
    private void buildBuffers() {
        // The same count the constructor passes to the base sprite.
        final int maxVertices = (maxPoints - 1) * 2 - 1;
        final int colorCount;
        // Low memory keeps 12 alpha steps of the first color only, instead of 25 steps for each
        // color.
        if (Globals.isLowMemory()) {
            steps = 12;
            colorCount = 1;
        } else {
            steps = 25;
            colorCount = colors.length;
        }
        vertexBuffers = new FloatBuffer[steps * colorCount];
        vboIds = new int[vertexBuffers.length];
        // The new buffers have no GL names yet, so the next createColorBuffer uploads them.
        buffersUploaded = false;
        allColors = colorCount == colors.length;
        for (int c = 0; c < colorCount; ++c) {
	        for (int s = 0; s < steps; ++s) {
	            // fraction runs from 0 to 1 over the steps; with 25 steps, s = 12 gives 0.5. RGB
	            // is scaled by the same fraction as alpha, so each entry holds premultiplied
	            // color.
	            final float fraction = s / (float)(steps - 1);
	            final float r = fraction * Color.red(colors[c]) / 255f;
	            final float g = fraction * Color.green(colors[c]) / 255f;
	            final float b = fraction * Color.blue(colors[c]) / 255f;
	            final float a = fraction;
	            // The inner corners, at the trail's edge, get the color and the outer corners get
	            // zero, so each fringe quad fades toward the outside. Left and right mirror each
	            // other because their corners run outer to inner on the left and inner to outer on
	            // the right.
	            final float[][] rightColors = { { r, g, b, a }, { 0, 0, 0, 0 }, { r, g, b, a }, { 0, 0, 0, 0 } };
	            final float[][] leftColors = { { 0, 0, 0, 0 }, { r, g, b, a }, { 0, 0, 0, 0 }, { r, g, b, a } };
	            final int idx = steps * c + s;
	            vertexBuffers[idx] = getColorBuffer();
	            // i advances by two per segment, the same offset addPoint uses.
	            for (int i = 0; i < maxVertices; i += 2) {
	                setQuadColors(0, i, leftColors);
	                setQuadColors(2, i, rightColors);
	            }
	        }
        }
        // Set the first color index
        setColorFrame(fraction, colorIndex);
    }
    
    /**
     * Schedule this trail to be rendered in the next iteration of game loop
     */
    public final void scheduleDraw() {
        // A trail that is already hardwareEnabled is not added twice.
        if (!hardwareEnabled) {
            Globals.scene.add(this);
        }
    }
    
    public static void invalidateBuffers() {
        buffersUploaded = false;
    }
    
    /** 
     * The maximum number of points in the trail
     */
    private final int maxPoints;
    
    /**
     * End-point of each line segment.
     * Format: [ (x1,y1), ..., (xN,yN) ]
     */
    private final float[] points;

    /**
     * The cumulative distance of each point from the starting point, divided by the speed
     */
    private final float[] distances;
    
    /**
     * Table containing the corner positions of each line segment in the XY plane.
     * [ (startPosLeft, startPosRight, endPosLeft, endPosRight), ...]
     */
    private final float[][][] segments;
    
    /**
     * Index of the current color frame in vertexBuffers and vboIds, set by setColorFrame.
     */
    private int bufferIndex;
    private final QuadVertices quadHelper = new QuadVertices();
    
    /**
     * Current number of points in the trail
     */
    private int pointCount = 0;
    
    
    /**
     * Divides each segment's length in addPoint; a speed of 0 makes the distances infinite.
     */
    private float speed;
    private float lineWidth;
    private float fraction = 1.0f;
    /**
     * Passed to setColorFrame as a color; -1 equals the 0xFFFFFFFF entry of colors.
     */
    private int colorIndex = -1;
    
    // Starting point of the line
    private int startIndex;

   
    public TrailRenderer(int maxPoints) {
        super(3, (2 * (maxPoints - 1)) - 1, true, true, true, charBuffer, null, Globals.scene, true, true, true);

        this.maxPoints = maxPoints;
        this.points = new float[maxPoints * 2];
        this.distances = new float[maxPoints];
        // Each segment keeps a start and an end set of four x,y corners: outer left, inner left,
        // inner right and outer right.
        this.segments = new float[maxPoints - 1][2][8];
        // The shared color buffers are rebuilt only when they are missing or too small for this
        // trail's vertex count at four floats per vertex, so one long trail enlarges them for all
        // trails.
        if (null == vertexBuffers || null == vertexBuffers[0] || vertexBuffers[0].capacity() < getVertexCount() * 4) {
            buildBuffers();
        }
        setColorFrame(fraction, colorIndex);
        if (null == charBuffer || charBuffer.capacity() < indexCount) {
            charBuffer = buildIndices();
        }
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }
    
    public final void setLineWidth(float width) {
        this.lineWidth = width;
    }
    
    /**
     * Set the color to display the trail in on a scale from
     * transparent to full color
     * @param fraction A decimal number from 0 to 1
     */
    public final void setFraction(float fraction) {
        this.fraction = fraction;
        this.colorIndex = -1;
        setColorFrame(fraction, colorIndex);
    }
    
    /**
     * Switches between available color frames.
     */
    private void setColorFrame(float fraction, int color) {
        int colorIndex = -1;
        // When only some colors were built, every request maps to color 0.
        if (!allColors) {
            colorIndex = 0;
        }
        else {
	        for (int i = 0; i < colors.length; ++i) {
	            if (color == colors[i]) {
	                colorIndex = i;
	                break;
	            }
	        }
        }
        if (-1 == colorIndex) {
            throw new IllegalArgumentException("Color not available: " + color);
        }
        // Example with 25 steps: fraction 0.5 gives step 12 and bufferIndex 12, and fraction 1
        // gives 24. Only fractions in 0..1 stay inside the color's block.
        final int step = Math.round((steps - 1) * fraction);
        bufferIndex = colorIndex * steps + step;
        setColors(vertexBuffers[bufferIndex], vboIds[bufferIndex]);
    }
    
    public final void addPoint(Vec2 position) {
        // Ignore new points once the trail is full
        if (pointCount < maxPoints) {
             
            float cumulativeDistance = 0.0f;
            // The first point has no segment; it only records its position with distance 0.
            if (pointCount - 1 >= 0) {
                final float halfWidth = Math.max(0, lineWidth - 1) / 2f;

                final float x1 = points[(pointCount - 1) * 2];
                final float y1 = points[(pointCount - 1) * 2 + 1];
                final float x2 = position.x;
                final float y2 = position.y;
                final float dx = x2 - x1;
                final float dy = y2 - y1;
                
                // Calculate perpendicular vector and segment length
                final float px = dy;
                final float py = -dx;
                final float length = (float)Math.sqrt(px * px + py * py);
                float dp = length;
                // A zero-length segment leaves dp at 0, so every offset is 0 and the quads
                // collapse onto the point instead of dividing by zero.
                if (dp != 0.0f) {
                    dp = 1f / dp;
                }
                // Example: from (0,0) to (10,0) with lineWidth 3, halfWidth is 1 and the
                // perpendicular (0,-10) is scaled by 0.1. That puts the inner edges at y = 1 and
                // -1 and the outer edges at y = 2 and -2.
                final float halfWidthX = halfWidth * dp * px;
                final float halfWidthY = halfWidth * dp * py;
                
                // Trail edges
                segments[pointCount - 1][0][2] = x1 - halfWidthX;
                segments[pointCount - 1][0][3] = y1 - halfWidthY;
                segments[pointCount - 1][0][4] = x1 + halfWidthX;
                segments[pointCount - 1][0][5] = y1 + halfWidthY;
                segments[pointCount - 1][1][2] = x2 - halfWidthX;
                segments[pointCount - 1][1][3] = y2 - halfWidthY;
                segments[pointCount - 1][1][4] = x2 + halfWidthX;
                segments[pointCount - 1][1][5] = y2 + halfWidthY;
                 
                // Outer edges, one unit beyond the trail edges
                final float halfPixelHalfWidth = (2 + Math.max(0, lineWidth - 1)) / 2f;
                final float halfPixelHalfWidthX = halfPixelHalfWidth * dp * px;
                final float halfPixelHalfWidthY = halfPixelHalfWidth * dp * py;
                segments[pointCount - 1][0][0] = x1 - halfPixelHalfWidthX;
                segments[pointCount - 1][0][1] = y1 - halfPixelHalfWidthY;
                segments[pointCount - 1][0][6] = x1 + halfPixelHalfWidthX;
                segments[pointCount - 1][0][7] = y1 + halfPixelHalfWidthY;
                segments[pointCount - 1][1][0] = x2 - halfPixelHalfWidthX;
                segments[pointCount - 1][1][1] = y2 - halfPixelHalfWidthY;
                segments[pointCount - 1][1][6] = x2 + halfPixelHalfWidthX;
                segments[pointCount - 1][1][7] = y2 + halfPixelHalfWidthY;
                
                final float previousDistance = distances[pointCount - 1];
                // With speed 5, that 10-unit segment adds 2, so its UVs span previousDistance to
                // previousDistance + 2.
                cumulativeDistance = previousDistance + length / speed;
                
                // Load vertices to generate trail with
                int offset = (pointCount - 1) * 2;
                quadHelper.load(segments[pointCount - 1][0], segments[pointCount - 1][1], 0);
                setQuadVertices(0, offset, quadHelper.vertices);
                setQuadUvs(0, offset, previousDistance, 1f, cumulativeDistance);
                quadHelper.load(segments[pointCount - 1][0], segments[pointCount - 1][1], 2);
                setQuadVertices(2, offset, quadHelper.vertices);
                setQuadUvs(2, offset, previousDistance, 1f, cumulativeDistance);
            }

            // Add point to list
            distances[pointCount] = cumulativeDistance;
            points[pointCount * 2] = position.x;
            points[pointCount * 2 + 1] = position.y;
            
            ++pointCount;
        }
    }
    
    /**
     * Only the counters are reset; the vertex data stays until later addPoint calls overwrite it.
     */
    public final void reset() {
        pointCount = 0;
        startIndex = 0;
    }
    
    public final int getPointCount() {
        return pointCount;
    }
    
    @Override
    protected final void createColorBuffer(GL11 gl, int[] ids) {
        // Without VBO support, or when the sprite is not hardwareEnabled, nothing is uploaded and the
        // client-side buffers are used.
        if (hardwareEnabled && Globals.rendererSettings.useFiltering && heapBacked) {
            // The table is shared, so only the first trail to reach this point after a reset
            // generates and uploads names for all entries.
            if (!buffersUploaded) {
                if (null == vertexBuffers) {
                    buildBuffers();
                }
                
                // Size in bytes at four bytes per float, taken from entry 0 and used for every
                // entry.
                final int bufferSize = vertexBuffers[0].capacity() * 4;
                for (int i = 0; i < vboIds.length; ++i) {
	                gl.glGenBuffers(1, ids, 0);
	                vboIds[i] = ids[0];
	                gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboIds[i]);
	                gl.glBufferData(GL11.GL_ARRAY_BUFFER, bufferSize, vertexBuffers[i], GL11.GL_STATIC_DRAW);
                }
                // Unbinding keeps later client-side array pointers from being read as offsets into
                // a VBO.
                gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
                if (DebugCheckpoints.enabled) {
                    int error = gl.glGetError();
                    String errorString = "GLError: " + error + " (" + GLU.gluErrorString(error) + ")";
                    DebugCheckpoints.checkpoint();
                }
                buffersUploaded = true;
            }
            // Each trail points at the VBO of its own color frame.
            colorBufferId = vboIds[bufferIndex];
            colorBufferReady = true;
            colorDirty = false;
        }
    }
    
    @Override
    public final void destroy() {
        super.destroy();
        
        // Clears the shared ids and the upload flag for every trail; only releaseColorBuffer calls
        // glDeleteBuffers.
        for (int i = 0; i < vboIds.length; ++i) {
            vboIds[i] = 0;
        }
        buffersUploaded = false;
    }
    
    @Override
    public final void releaseColorBuffer(GL10 gl) {
        // Deletes every shared VBO, not just this trail's, so all trails upload again through
        // createColorBuffer.
        if (buffersUploaded) {
            GL11 gl11 = (GL11)gl;
            int[] bufferId = nameScratch;
            for (int i = 0; i < vboIds.length; ++i) {
                bufferId[0] = vboIds[i];
                gl11.glDeleteBuffers(1, bufferId, 0);
                vboIds[i] = 0;
            }
            buffersUploaded = false;
        }
        colorBufferId = 0;
        colorBufferReady = false;    
    }
    
    public final void removePoints(int count) {
        // Drop the given number of points from the end of the trail
        int i = 0;
        // Clamps at zero. Example: 5 points minus 2 leaves 3, and minus 7 leaves 0.
        if (pointCount > count) {
            i = pointCount - count;
        }
        pointCount = i;
    }
    
    public final void setStartIndex(int index) {
        startIndex = index;
    }
    
    @Override
    public final void draw(GL10 gl, boolean createTransformClones, boolean disposeAftermath, String tag) {
        // Draw trail
        final int count = pointCount - 1;

        // If points before start index, don't perform draw call
        if (startIndex < count) {
            bindPointers(gl, createTransformClones, disposeAftermath);
            // Example: 5 points and startIndex 1 give count 4, a start of 6 and a length of (3 × 2
            // - 1) × 3 = 15.
            drawRange(gl, startIndex * 3 * 2, ((count - startIndex) * 2 - 1) * 3);
            unbindBuffers();
        }
    }    
    
    @Override
    final void makeDirect() {
        if (null == vertexBuffers) {
            buildBuffers();
        }
        // Move the active vertex buffer to direct memory
        if (!colorBuffer.isDirect()) {
            // Only the table entry that is the active colorBuffer is copied into direct memory;
            // putting the copy back in the table means later setColorFrame calls on that frame get
            // the direct buffer.
            for (int i = 0; i < vertexBuffers.length; ++i) {
	            FloatBuffer oldBuffer = vertexBuffers[i];
	            if (colorBuffer == oldBuffer) {
	                // capacity × Float.SIZE / 8 is the size in bytes, four per float; array()
	                // needs the old buffer to be heap-backed.
	                FloatBuffer newBuffer = AndroidUtil.allocateDirectBuffer(oldBuffer.capacity() * Float.SIZE / 8).asFloatBuffer();
	                
	                newBuffer.put(oldBuffer.array());
	                
	                ((Buffer) newBuffer).position(0);
	                
	                if (colorBuffer == oldBuffer) {
	                    colorBuffer = newBuffer;
	                }
	                vertexBuffers[i] = newBuffer;
	            }
            }
        }
        // When no table entry matched, the base class converts the buffer itself.
        if (!colorBuffer.isDirect()) {
            super.makeDirect();
        }
    }
}
