/*
 * Gathers four 2D corners, two from a start array and two from an end array at the same point
 * offset, into a reusable 4 × 2 table.
 */
package app.game;

final class QuadVertices {
    final float[][] vertices = new float[4][2];

    public final void load(float[] startCorners, float[] endCorners, int offset) {
        // offset counts points, so an offset of 2 reads floats 4 to 7 of each array.
        offset *= 2;
        vertices[0][0] = startCorners[offset + 0];
        vertices[0][1] = startCorners[offset + 1];
        vertices[1][0] = startCorners[offset + 2];
        vertices[1][1] = startCorners[offset + 3];
        vertices[2][0] = endCorners[offset + 0];
        vertices[2][1] = endCorners[offset + 1];
        vertices[3][0] = endCorners[offset + 2];
        vertices[3][1] = endCorners[offset + 3];
    }
}
