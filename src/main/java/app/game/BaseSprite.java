/*
 * Describes a grid of quads as unsigned 16-bit indexed triangles, and keeps per-vertex positions,
 * colors and texture coordinates either in client-side buffers or in GL11 buffer objects. The
 * constructors size the buffers, buildIndices fills the indices, and the setQuad methods write
 * corner data and mark it dirty. createBuffers uploads the data once to buffer objects and sets
 * the ready flags. On each draw, bindPointers picks client pointers or bound buffers by those
 * flags and re-uploads dirty data, drawRange issues glDrawElements, and unbindBuffers resets the
 * bindings. releaseBuffers or destroy clear the flags again.
 */
package app.game;

import android.opengl.GLU;

import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A grid of quads drawn as indexed triangles, with optional per-vertex
 * colors and texture coordinates. The vertex, color, texture coordinate
 * and index data may be kept in hardware buffers.
 */
public class BaseSprite {

  /** Whether the last bound grid used a color array. */
  public static boolean usingColors = false;

  /** Whether the indices and texture coordinates may be kept in hardware buffers. */
  private boolean indexBuffered = false;

  /** Number of indices, six per quad. */
  final int indexCount;

  /**
   * Index bytes.
   */
  private int indexBytes;

  /** Triangle indices, two triangles per quad. */
  private CharBuffer indexBuffer;

  /** Size of the vertex buffer in bytes. **/
  private int vertexBytes;

  /** Vertex positions, two floats per vertex. */
  private FloatBuffer vertexBuffer;

  /**
   * Size of the texture coordinates in bytes: two floats per vertex, set only when hasColors is
   * true.
   */
  private int texCoordBytes;

  /** Vertex colors, four floats per vertex. */
  FloatBuffer colorBuffer;

  /** Hardware buffer name of the colors. */
  protected int colorBufferId;

  /**
   * Size of the colors in bytes.
   */
  protected int colorBytes;

  /**
   * HW enabled arrays for colors.
   */
  protected boolean heapBacked = false;
  /**
   * Vertices per row: cellsAcross + 1 when neighbouring quads share corners, otherwise cellsAcross
   * * 2 so each quad owns its four corners.
   */
  private final int verticesAcross;
  private final int verticesDown;

  /**
   * Scratch array for buffer names.
   */
  protected int[] nameScratch = new int[1];

  /**
   * Whether the indices are in a hardware buffer.
   */
  private boolean indexBufferReady;

  /**
   * Whether the vertex positions are in a hardware buffer.
   */
  private boolean vertexBufferReady;
  /**
   * When true, positions start in vertexArray, and createBuffers may give them a buffer object.
   */
  private boolean vertexBuffered = false;

  /** 
   * Whether the colors are in a hardware buffer.
   **/
  protected boolean colorBufferReady;
  /**
   * Heap copy of the positions while vertexBuffered. setQuadVertices writes here while it is
   * non-null; the first client-side bind copies it into a direct buffer and sets it to null.
   */
  private float[] vertexArray;

  /** Have the vertex corners changed. */
  private boolean vertexDirty;

  /**
   * Set when the colors changed; with a color buffer object, the next bindPointers re-uploads all
   * colorBytes and clears it.
   */
  protected boolean colorDirty;
  /**
   * Name from glGenBuffers; 0 until createBuffers and after release or destroy.
   */
  private int vertexBufferId;
  private int indexBufferId;
  /**
   * Quad counts as given to the constructor, used by buildIndices.
   */
  private final int cellsAcross;
  private final int cellsDown;
  /**
   * True when adjacent quads share corner vertices, so writing one quad's corners also moves its
   * neighbours.
   */
  private final boolean compactIndices;
  /**
   * Controls whether texture coordinates are allocated and whether createBuffers gives them a
   * buffer object.
   */
  private final boolean hasColors;
  /**
   * Controls the color array: colors are allocated, heap backed and bound only when this is true.
   */
  private final boolean textured;
  /**
   * createBuffers does nothing while this is false.
   */
  protected boolean hardwareEnabled;
  private int texCoordBufferId;
  private FloatBuffer texCoordBuffer;
  private boolean texCoordDirty;
  /**
   * One past the highest float index written by setQuadVertices since the last upload. MIN_VALUE
   * means nothing written, so the first Math.max takes the real value.
   */
  private int dirtyVertexEnd = Integer.MIN_VALUE;

  /**
   * Builds its own indices, and its colors when textured, instead of taking prebuilt buffers.
   */
  public BaseSprite(
      int verticalSlices,
      int horizontalSlices,
      boolean compactIndices,
      boolean hasColors,
      boolean textured,
      GlObjectList hwLib,
      boolean indexBuffered,
      boolean vertexBuffered,
      boolean heapBacked) {
    // Null index and color buffers leave indexBytes and colorBytes at 0 until the two calls below
    // set them.
    this(
        verticalSlices,
        horizontalSlices,
        compactIndices,
        hasColors,
        textured,
        null,
        null,
        hwLib,
        indexBuffered,
        vertexBuffered,
        heapBacked);
    // Colors are allocated only in the same case where bindPointers can enable the color array.
    if (textured) {
      getColorBuffer();
    }
    // Must run before drawing or createBuffers, because the index buffer is still null after the
    // delegated constructor.
    buildIndices();
  }

  public BaseSprite(
      int cellsAcross,
      int cellsDown,
      boolean compactIndices,
      boolean hasColors,
      boolean textured,
      CharBuffer indexBuffer,
      FloatBuffer colorBuffer,
      GlObjectList hwLib,
      boolean indexBuffered,
      boolean vertexBuffered,
      boolean heapBacked) {
    // Example: 3 by 2 cells gives 4 by 3 = 12 shared vertices when compact, or 6 by 4 = 24 when
    // not.
    int verticesAcross =
        compactIndices ? cellsAcross + 1 : cellsAcross * 2;
    int verticesDown =
        compactIndices ? cellsDown + 1 : cellsDown * 2;
    if (verticesAcross < 0 || verticesAcross >= 65536) {
      throw new IllegalArgumentException("quadsAcross");
    }
    if (verticesDown < 0 || verticesDown >= 65536) {
      throw new IllegalArgumentException("quadsDown");
    }
    // Indices are chars drawn as GL_UNSIGNED_SHORT, so every vertex number must stay below 65536.
    if (verticesAcross * verticesDown >= 65536) {
      throw new IllegalArgumentException(
          "quadsAcross * quadsDown >= 32768");
    }
    this.cellsAcross = cellsAcross;
    this.cellsDown = cellsDown;
    this.compactIndices = compactIndices;
    this.hasColors = hasColors;
    this.textured = textured;
    this.indexBuffer = indexBuffer;
    this.colorBuffer = colorBuffer;
    if (null != indexBuffer) {
      // Two bytes per char index.
      indexBytes = this.indexBuffer.capacity() * 2;
    }
    if (null != colorBuffer) {
      // Four bytes per float.
      colorBytes = this.colorBuffer.capacity() * 4;
    }

    this.indexBuffered = indexBuffered;
    this.vertexBuffered = vertexBuffered;
    // Heap-backed colors are only used together with the textured color path.
    this.heapBacked = heapBacked && textured;

    this.verticesAcross = verticesAcross;
    this.verticesDown = verticesDown;
    final int vertexCount = this.verticesAcross * this.verticesDown;
    // Two floats of four bytes each per vertex: 12 vertices give 96 bytes.
    vertexBytes = (vertexCount * 4) * 2;
    if (vertexBuffered) {
      this.vertexArray = new float[vertexCount * 2];
      this.vertexBuffer = FloatBuffer.wrap(vertexArray);
    } else {
      this.vertexBuffer =
          AndroidUtil.allocateDirectBuffer(vertexBytes).asFloatBuffer();
    }
    // Without hasColors, texCoordBuffer stays null, and setUv or a textured bind would fail on it.
    if (hasColors) {
      texCoordBytes = (vertexCount * 4) * 2;
      this.texCoordBuffer =
          AndroidUtil.allocateDirectBuffer(texCoordBytes).asFloatBuffer();
    }
    // Two triangles of three indices per cell: 3 by 2 cells give 36.
    indexCount = cellsAcross * cellsDown * 6;
    if (null != hwLib) {
      hwLib.add(this);
    }
  }

  public final int getVertexCount() {
    return verticesAcross * verticesDown;
  }

  /**
   * Replaces the color buffer with a new one holding four floats per vertex, marks it dirty and
   * returns it. Heap-backed colors become direct later through makeDirect.
   */
  public final FloatBuffer getColorBuffer() {
    colorDirty = true;
    final int multiplier = 4;
    final int count = getVertexCount() * multiplier;
    // Bytes, not floats: 12 vertices give count 48 and colorBytes 192.
    colorBytes = multiplier * count;
    if (heapBacked) {
      colorBuffer = FloatBuffer.wrap(new float[count]);
    } else {
      colorBuffer =
          AndroidUtil.allocateDirectBuffer(colorBytes).asFloatBuffer();
    }
    return colorBuffer;
  }

  /**
   * Writes with absolute puts, so the buffer position stays at 0 for later client-side draws.
   * Example, compact with stride 3, cell (1,0): i00 = 1, i10 = 2, i01 = 4, i11 = 5.
   */
  public final CharBuffer buildIndices() {
    indexBytes = (indexCount) * 2;
    indexBuffer =
        AndroidUtil.allocateDirectBuffer(indexBytes).asCharBuffer();
    int index = 0;
    final int horizontalSlices = cellsAcross;
    final int verticalSlices = cellsDown;
    final int stride = verticesAcross;
    for (int y = 0; y < verticalSlices; ++y) {
      // Doubling puts each cell at its own 2 by 2 vertex block: non-compact, stride 4, cell x = 1
      // starts at vertex 2.
      final int compactedY = compactIndices ? y : y * 2;
      for (int x = 0; x < horizontalSlices; ++x) {
        final int compactedX = compactIndices ? x : x * 2;
        char i00 = (char) (stride * compactedY + compactedX);
        char i10 = (char) (stride * compactedY + compactedX + 1);
        char i01 = (char) (stride * (1 + compactedY) + compactedX);
        char i11 = (char) (1 + compactedX + stride * (1 + compactedY));
        indexBuffer.put(index++, i00);
        indexBuffer.put(index++, i10);
        indexBuffer.put(index++, i01);
        // The second triangle reuses the diagonal i10 to i01 of the first, so the two triangles
        // cover the quad.
        indexBuffer.put(index++, i10);
        indexBuffer.put(index++, i01);
        indexBuffer.put(index++, i11);
      }
    }
    return indexBuffer;
  }

  /**
   * Takes an external color buffer; a buffer id of 0 marks the data dirty. colorBufferReady is
   * left as it was.
   */
  protected final void setColors(FloatBuffer colors, int buffer) {
    this.colorBuffer = colors;
    this.colorBufferId = buffer;
    this.colorDirty = 0 == buffer;
    if (null != colors) {
      colorBytes = colors.capacity() * 4;
    }
  }

  /**
   * Corner colors go in the order (x,y), (x+1,y), (x,y+1), (x+1,y+1) in vertex coordinates; each
   * entry needs at least four floats.
   */
  public final void setQuadColors(
      int slice,
      int row,
      float[][] rgbaVertices) {
    // Converts cell coordinates to vertex coordinates when quads do not share corners.
    if (!compactIndices) {
      slice *= 2;
    }
    if (!compactIndices) {
      row *= 2;
    }

    final int indexX = slice;
    final int indexY = row;
    final int indexX1 = 1 + indexX;
    final int indexY1 = 1 + indexY;
    setQuadColor(indexX, indexY, rgbaVertices[0]);
    setQuadColor(indexX1, indexY, rgbaVertices[1]);
    setQuadColor(indexX, indexY1, rgbaVertices[2]);
    setQuadColor(indexX1, indexY1, rgbaVertices[3]);
  }

  private void setQuadColor(int x, int y, float[] rgba) {
    // Four floats per vertex: vertex (1,2) with verticesAcross 3 starts at (3*2+1)*4 = 28.
    final int index = (verticesAcross * y + x) * 4;
    colorBuffer.put(index + 0, rgba[0]);
    colorBuffer.put(index + 1, rgba[1]);
    colorBuffer.put(index + 2, rgba[2]);
    colorBuffer.put(index + 3, rgba[3]);
    colorDirty = true;
  }

  /**
   * Same corner order as setQuadColors. Writes go to vertexArray while it exists, otherwise to the
   * direct buffer by absolute index.
   */
  public final void setQuadVertices(
      int slice,
      int row,
      float[][] xyVertices) {
    if (!compactIndices) {
      slice *= 2;
    }
    if (!compactIndices) {
      row *= 2;
    }
    final int indexX = slice;
    final int indexY = row;
    final int indexY1 = 1 + indexY;
    // Float index of the top-left corner, two floats per vertex. The top-right corner follows
    // directly.
    int index1 = (indexX + verticesAcross * indexY) * 2;
    float[] xy = xyVertices[0];
    float[] array = vertexArray;
    FloatBuffer buffer = vertexBuffer;
    final boolean arrayBacked = null != array;
    if (arrayBacked) {
      array[index1++] = xy[0];
      array[index1++] = xy[1];
    } else {
      buffer.put(index1++, xy[0]);
      buffer.put(index1++, xy[1]);
    }
    xy = xyVertices[1];
    if (arrayBacked) {
      array[index1] = xy[0];
      array[index1 + 1] = xy[1];
    } else {
      buffer.put(index1, xy[0]);
      buffer.put(index1 + 1, xy[1]);
    }

    // Float index of the bottom-left corner, one vertex row below.
    int index3 = (indexX + verticesAcross * indexY1) * 2;
    xy = xyVertices[2];
    if (arrayBacked) {
      array[index3++] = xy[0];
      array[index3++] = xy[1];
    } else {
      buffer.put(index3++, xy[0]);
      buffer.put(index3++, xy[1]);
    }
    xy = xyVertices[3];
    if (arrayBacked) {
      array[index3++] = xy[0];
      array[index3++] = xy[1];
    } else {
      buffer.put(index3++, xy[0]);
      buffer.put(index3++, xy[1]);
    }
    // index3 ends one past the last float written, so an upload from 0 covers every change.
    // Example: verticesAcross 4, quad at (0,0): index3 runs 8 to 12, giving a 48-byte upload.
    dirtyVertexEnd = Math.max(index3, dirtyVertexEnd);
    vertexDirty = true;
  }

  /**
   * Maps cell (0,0) from 0 to the texture's crop extents.
   */
  public final void setQuadUvRect(Texture sprite) {
    setQuadUvs(0, 0, 0.0f, sprite.cropX, sprite.cropY);
  }

  /**
   * The left edge is always 0; maxX, minY and maxY set the rest. Needs texCoordBuffer, which
   * exists only with hasColors.
   */
  public final void setQuadUvs(
      int x,
      int y,
      float minY,
      float maxX,
      float maxY) {
    if (!compactIndices) {
      x *= 2;
    }
    if (!compactIndices) {
      y *= 2;
    }
    setUv(x, y, 0.0f, minY);
    setUv(x + 1, y, maxX, minY);
    setUv(x, y + 1, 0.0f, maxY);
    setUv(x + 1, y + 1, maxX, maxY);
  }

  private void setUv(int x, int y, float v, float t) {
    // Two floats per vertex, same layout as the positions.
    final int i = (x + verticesAcross * y) * 2;
    texCoordBuffer.put(i, v);
    texCoordBuffer.put(i + 1, t);
    texCoordDirty = true;
  }

  public static void setClientStates(boolean textured) {
    GLState.setVertexArrayEnabled(true);
    GLState.setTexCoordArrayEnabled(textured);
    GLState.setTexture2dEnabled(textured);
  }

  /**
   * The textured argument selects texture coordinates, while this.textured and useColors select
   * colors. Must run before drawRange, which relies on the pointers and on the element buffer
   * bound here.
   */
  public final void bindPointers(GL10 gl, boolean textured, boolean useColors) {
    GLState.setColorArrayEnabled(this.textured && useColors);
    final GL11 gl11 = GLState.gl11;
    boolean useVbo = vertexBufferReady;

    // Client-side pointers need direct memory, so the heap positions are copied once into a direct
    // buffer and vertexArray is dropped.
    if (!useVbo) {
      if (null != vertexArray) {
        vertexBuffer =
            AndroidUtil.allocateDirectBuffer(vertexBytes).asFloatBuffer();
        vertexBuffer.put(vertexArray);
        vertexBuffer.position(0);
        vertexArray = null;
      }
      gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
    } else {
      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);
      if (vertexDirty) {
        // Write the changed data.
        final int dirtyBytes = dirtyVertexEnd * 4;
        gl11.glBufferSubData(
            GL11.GL_ARRAY_BUFFER,
            0,
            dirtyBytes,
            vertexBuffer);
        vertexDirty = false;
        dirtyVertexEnd = Integer.MIN_VALUE;
        if (Trace.enabled) {
          final int glErr = gl11.glGetError();
          String message =
              "GLError: " + glErr + " (" + GLU.gluErrorString(glErr)
                  + "): (" +
                  indexBufferReady + "," +
                  vertexBufferReady + "," +
                  colorBufferReady + ")";
          Trace.report();
        }
      }
      // With a buffer bound, the last argument is a byte offset into it.
      gl11.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
    }

    // At this point the vertex pointer is set.
    final boolean hasColors = this.textured && useColors;
    if (hasColors) {
      usingColors = true;
      useVbo = colorBufferReady;

      if (!useVbo) {
        // A heap-backed color buffer is made direct before it is passed as a client pointer.
        if (!colorBuffer.isDirect()) {
          makeDirect();
        }
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
      } else {
        // Render it using hardware mode.
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, colorBufferId);
        if (colorDirty) {
          // Colors have no dirty range, so the whole buffer is re-uploaded.
          final int dirtyBytes = colorBytes;
          gl11.glBufferSubData(
              GL11.GL_ARRAY_BUFFER,
              0,
              dirtyBytes,
              colorBuffer);
          colorDirty = false;
          if (Trace.enabled) {
            final int glErr = gl11.glGetError();
            String message =
                "GLError: " + glErr + " (" + GLU.gluErrorString(glErr) +
                    "): (" +
                    indexBufferReady + "," +
                    vertexBufferReady + "," +
                    colorBufferReady + ")";
            Trace.report();
          }
        }
        gl11.glColorPointer(4, GL10.GL_FLOAT, 0, 0);
      }
    } else {
      usingColors = false;
    }

    // At this point the color pointer is set, if colors are used.
    if (textured) {
      // The texture coordinate buffer object is created in the same createBuffers step as the
      // index buffer, so indexBufferReady stands for both.
      useVbo = indexBufferReady;
      if (!useVbo) {
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
      } else {
        // Render it using hardware mode.
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBufferId);
        if (texCoordDirty) {
          final int dirtyBytes = texCoordBuffer.capacity() * 4;
          gl11.glBufferSubData(
              GL11.GL_ARRAY_BUFFER,
              0,
              dirtyBytes,
              texCoordBuffer);
          texCoordDirty = false;
          if (Trace.enabled) {
            final int glErr = gl11.glGetError();
            String message =
                "GLError: " + glErr + " (" + GLU.gluErrorString(glErr) +
                    "): (" +
                    indexBufferReady + "," +
                    vertexBufferReady + "," +
                    colorBufferReady + ")";
            Trace.report();
          }
        }
        gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
      }
    }
    // drawRange then passes a byte offset into this element buffer instead of a client pointer.
    if (indexBufferReady) {
      gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
    }
  }

  /**
   * Draws quads by index range and clamps it to the grid. Example: indexCount 36, startQuad 4, 3
   * quads: offset 24, count 18 reduced to 12.
   */
  public final void drawRange(GL10 gl, int startQuad, int quadsToDraw) {
    // Draw the sprite via the indexBuffer and vertex buffer.
    int count = quadsToDraw * 6;
    int indexO = startQuad * 6;
    if (indexO + count >= indexCount) {
      count = indexCount - indexO;
    }
    final boolean indexBufferReady = this.indexBufferReady;
    if (!indexBufferReady) {
      // Client-side indices start at the buffer position, so the position selects the first quad.
      indexBuffer.position(indexO);
      gl.glDrawElements(
          GL10.GL_TRIANGLES,
          count,
          GL10.GL_UNSIGNED_SHORT,
          indexBuffer);
    } else {
      ((GL11) gl).glDrawElements(
          GL10.GL_TRIANGLES,
          count,
          GL10.GL_UNSIGNED_SHORT,
          indexO * 2);
    }
  }

  /**
   * Binds, draws every quad and unbinds in one call.
   */
  public void draw(
      GL10 gl,
      boolean textured,
      boolean useColors,
      String msgIfErrors) {
    bindPointers(gl, textured, useColors);

    // indexCount / 6 is the number of quads.
    drawRange(gl, 0, indexCount / 6);

    // Clean up after use.
    unbindBuffers();
    if (Trace.enabled) {
      final int glErr = gl.glGetError();
      String message = "GLError: " + glErr + " (" + GLU.gluErrorString(glErr) +
          "): (" +
          indexBufferReady + "," +
          vertexBufferReady + "," +
          colorBufferReady + ") for: " + msgIfErrors;
      Trace.report();
    }
  }

  /**
   * Bound array buffers make later pointer calls read offsets, so they are reset to 0 for grids
   * drawn from client memory.
   */
  public final void unbindBuffers() {
    if (indexBufferReady) {
      final GL11 gl11 = GLState.gl11;
      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
      gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
    } else if (colorBufferReady || vertexBufferReady) {
      GLState.gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
    }
  }

  /**
   * Forgets buffer names and ready flags without GL calls, so drawing falls back to client arrays
   * until createBuffers makes new buffers.
   */
  public void destroy() {
    indexBufferId = colorBufferId = vertexBufferId = texCoordBufferId = 0;
    indexBufferReady = colorBufferReady = vertexBufferReady = false;
  }

  /**
   * Deletes the GL buffers only when gl is GL11, but clears the ids and flags in either case.
   */
  public final void releaseBuffers(GL10 gl) {
    if (vertexBufferReady) {
      if (gl instanceof GL11) {
        ((GL11) gl).glDeleteBuffers(1, new int[] { vertexBufferId }, 0);
      }
      vertexBufferId = 0;
      vertexBufferReady = false;
    }
    releaseColorBuffer(gl);
    if (indexBufferReady) {
      if (gl instanceof GL11) {
        final GL11 gl11 = (GL11) gl;
        final int[] names = this.nameScratch;
        // A texture coordinate buffer object exists only with hasColors.
        if (hasColors) {
          names[0] = texCoordBufferId;
          gl11.glDeleteBuffers(1, names, 0);
        }
        names[0] = indexBufferId;
        gl11.glDeleteBuffers(1, names, 0);
      }
      indexBufferId = texCoordBufferId = 0;
      indexBufferReady = false;
    }
  }

  public void releaseColorBuffer(GL10 gl) {
    if (colorBufferReady) {
      if (gl instanceof GL11) {
        final GL11 gl11 = (GL11) gl;
        nameScratch[0] = colorBufferId;
        gl11.glDeleteBuffers(1, nameScratch, 0);
      }
      colorBufferId = 0;
      colorBufferReady = false;
    }
  }

  /**
   * Runs only with hardwareEnabled and Globals.rendererSettings.useFiltering. Each buffer is
   * created once, guarded by its ready flag, and uploaded whole.
   */
  public final void createBuffers(GL10 gl) {
    if (hardwareEnabled && Globals.rendererSettings.useFiltering) {
      final GL11 gl11 = (GL11) gl;
      final int[] indexNames = this.nameScratch;
      if (vertexBuffered && !vertexBufferReady) {
        gl11.glGenBuffers(1, indexNames, 0);
        vertexBufferId = indexNames[0];
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, vertexBytes,
            vertexBuffer, GL11.GL_STATIC_DRAW);
        vertexBufferReady = true;
        // A full upload has just been done, so pending changes are cleared.
        vertexDirty = false;
        dirtyVertexEnd = Integer.MIN_VALUE;
      }
      createColorBuffer(gl11, indexNames);

      if (indexBuffered && !indexBufferReady) {
        if (hasColors) {
          gl11.glGenBuffers(1, indexNames, 0);
          texCoordBufferId = indexNames[0];
          gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBufferId);
          gl11.glBufferData(GL11.GL_ARRAY_BUFFER, texCoordBytes,
              texCoordBuffer, GL11.GL_STATIC_DRAW);
          texCoordDirty = false;
        }
        gl11.glGenBuffers(1, indexNames, 0);
        indexBufferId = indexNames[0];
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBytes,
            indexBuffer, GL11.GL_STATIC_DRAW);
        // The element buffer is unbound here; bindPointers binds it again before drawing.
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
        indexBufferReady = true;
      }

      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
      if (Trace.enabled) {
        final int glErr = gl.glGetError();
        String message =
            "GLError: " + glErr + " (" + GLU.gluErrorString(glErr) + ")";
        Trace.report();
      }
    }
  }

  /**
   * Only heap-backed colors get a buffer object; colorBytes must already be set by getColorBuffer
   * or setColors.
   */
  protected void createColorBuffer(GL11 gl, int[] indexNames) {
    if (heapBacked && !colorBufferReady) {
      gl.glGenBuffers(1, indexNames, 0);
      colorBufferId = indexNames[0];
      gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, colorBufferId);
      gl.glBufferData(GL11.GL_ARRAY_BUFFER, colorBytes,
          colorBuffer, GL11.GL_STATIC_DRAW);
      colorBufferReady = true;
      colorDirty = false;
    }
  }

  /**
   * Relies on colorBuffer being array backed, as produced by FloatBuffer.wrap in getColorBuffer.
   */
  void makeDirect() {
    if (!colorBuffer.isDirect()) {
      final FloatBuffer direct =
          AndroidUtil.allocateDirectBuffer(colorBytes)
              .asFloatBuffer();
      direct.put(colorBuffer.array());
      // Rewinds the buffer so GL reads from the first color.
      direct.position(0);
      colorBuffer = direct;
    }
  }

  /**
   * The flag is stored before the check, so it stays set even when the exception is thrown.
   */
  public final void setHardwareEnabled(boolean hardwareEnabled) {
    this.hardwareEnabled = hardwareEnabled;
    if (!indexBuffered && !heapBacked && !vertexBuffered) {
      throw new IllegalStateException("All hardware buffers are disabled in this grid, " +
          "yet it is added to a buffer library.");
    }
  }
}
