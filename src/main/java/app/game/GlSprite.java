/*
 * Draws a vertex buffer as a line strip with fixed-function OpenGL ES, tinting it with the current
 * color and placing it by translate and scale. Subclasses such as CircleMesh supply vertexBuffer,
 * firstVertex and vertexCount. draw changes the GL color and matrix only for its own call and
 * restores them afterwards.
 */
package app.game;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GlSprite extends Layer
{
    protected int color;
    protected float alpha;
    int firstVertex;
    int vertexCount;
    /**
     * Must be set before draw; reset clears it to null.
     */
    FloatBuffer vertexBuffer;
    float scaleX;
    float scaleY;

    GlSprite()
    {
        color = 0xffffffff;
        alpha = 1.0F;
        vertexCount = 0;
        vertexBuffer = null;
        scaleX = 1.0F;
        scaleY = 1.0F;
    }

    @Override
    public void reset()
    {
        color = 0xffffffff;
        alpha = 1.0F;
        vertexCount = 0;
        vertexBuffer = null;
        scaleX = 1.0F;
        scaleY = 1.0F;
    }

    public final void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }

    public final void setColor(int color)
    {
        this.color = color;
    }

    @Override
    public void draw(float x, float y)
    {
        // When GLState.getGL returns null there is no GL context, and the draw is skipped.
        GL10 gl = GLState.getGL();

        if (gl == null)
        {
            return;
        }

        GLState.setTexture2dEnabled(false);
        GLState.setVertexArrayEnabled(true);
        GLState.setTexCoordArrayEnabled(false);
        GLState.setColorArrayEnabled(false);

        vertexBuffer.position(0);

        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);

        // The color is premultiplied by alpha, so 0xffff8000 at alpha 0.5 gives (0.5, 0.25, 0,
        // 0.5).
        boolean colorOrAlpha = alpha < 1.0F || color != 0xffffffff;
        if (colorOrAlpha)
        {
            float red = (color >> 16) & 0xff;
            float green = (color >> 8) & 0xff;
            float blue = (color >> 0) & 0xff;

            gl.glColor4f(alpha * red / 255F,
                alpha * green / 255F,
                alpha * blue / 255F,
                alpha);
        }
        // With unit scale at (0, 0), the strip is drawn in the current matrix without a push.
        boolean transformed = scaleX != 1.0F || scaleY != 1.0F || x != 0.0F || y != 0.0F;

        if (transformed)
        {
            gl.glPushMatrix();
            // Loading identity inside the push discards the caller's transform, so x and y are not
            // relative to the caller's modelview.
            gl.glLoadIdentity();
            gl.glTranslatef(x, y, 0.0F);
            gl.glScalef(scaleX, scaleY, 1.0F);
        }
        gl.glDrawArrays(GL10.GL_LINE_STRIP, firstVertex, vertexCount);

        if (transformed)
        {
            gl.glPopMatrix();
        }
        if (colorOrAlpha)
        {
            // Resets the color to opaque white so later untinted draws are not colored.
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
