/*
 * Outline of a circle as 20 points in one static direct buffer shared by all instances; setScale
 * points an instance at that buffer and sets the radius through its x and y scale.
 */
package app.game;

import java.nio.FloatBuffer;

public class CircleMesh extends GlSprite
{
    private static FloatBuffer vertices;

    CircleMesh()
    {
    }

    public final void setScale(float scale)
    {
        scaleX = scale;
        scaleY = scale;
        // Every instance draws the same static points, and only the scale differs between them.
        vertexBuffer = vertices;
        firstVertex = 0;
        vertexCount = 20;
    }

    /**
     * The 160 bytes hold 20 points of two 4-byte floats, filled once when the class loads.
     */
    static 
    {
        // 20 points on the unit circle
        vertices = AndroidUtil.allocateDirectBuffer(160).asFloatBuffer();
        vertices.position(0);
        float angle = 0.0F;
        for (int i = 0; i < 20; i++)
        {
            vertices.put(0.0F + 1.0F * (float)Math.cos(angle));
            vertices.put(0.0F + 1.0F * (float)Math.sin(angle));
            angle += 0.33069396F;
        }

    }
}
