package app.game;

/**
 * Scratch holder of four 2D corners reused by addPoint so that no arrays are allocated per point.
 */
final class QuadVertices {
    final float[][] vertices = new float[4][2];

    /**
     * Offset selects a corner pair: 0 reads floats 0-3 and 2 reads floats 4-7 of each 8-float end
     * array.
     */
    public final void load(float[] line1, float[] line2, int offset) {
        offset *= 2;
        vertices[0][0] = line1[offset + 0];
        vertices[0][1] = line1[offset + 1];
        vertices[1][0] = line1[offset + 2];
        vertices[1][1] = line1[offset + 3];
        vertices[2][0] = line2[offset + 0];
        vertices[2][1] = line2[offset + 1];
        vertices[3][0] = line2[offset + 2];
        vertices[3][1] = line2[offset + 3];
    }
}
