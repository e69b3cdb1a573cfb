/*
 * Draws through a BaseSprite drawer with fixed-function GL. It can add a bound texture, a
 * premultiplied tint, a translate with an x stretch, a z rotation and a line width. setDrawer must
 * be called before draw. After a moved or rotated draw, the modelview is reset to identity rather
 * than restored, so a transform set before the call does not survive it.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;

public class TintedSprite extends Layer
{
    private float alpha;
    private boolean flipped;
    private String key;
    private float rotation;
    private int tint;
    private BaseSprite drawer;
    private Texture texture;
    private float length;
    private float lineWidth;

    public TintedSprite()
    {
        // The constructor reuses reset, so new and recycled instances start from the same state.
        reset();
    }

    @Override
    public final void reset()
    {
        tint = 0xffffffff;
        alpha = 1.0F;
        texture = null;
        drawer = null;
        key = null;
        flipped = false;
        rotation = 0.0F;
        length = 1.0F;
        lineWidth = 0.0F;
    }

    public final void setRotation(float rotation)
    {
        this.rotation = rotation;
    }

    public final void setDrawer(BaseSprite drawer)
    {
        this.drawer = drawer;
    }

    /**
     * Stretches the drawer along x.
     */
    public final void setLength(float length)
    {
        this.length = length;
    }

    /**
     * Width in pixels of the lines the drawer draws; 0 leaves the current width.
     */
    public final void setLineWidth(float lineWidth)
    {
        this.lineWidth = lineWidth;
    }

    public final void setTexture(Texture texture)
    {
        this.texture = texture;
    }

    public final void setAlpha(float alpha)
    {
        this.alpha = alpha;
        // Any alpha or tint change, even one back to the default, sets flipped until reset. While
        // it is set, the drawer receives false as its third argument.
        flipped = true;
    }

    public final void setTint(int tint)
    {
        this.tint = tint;
        flipped = true;
    }

    @Override
    public final void draw(float x, float y)
    {
        GL10 context = GLState.getGL();
        boolean notNull = false;
        if (texture != null)
        {
            notNull = true;
        }
        BaseSprite.setClientStates(notNull);
        if (notNull)
        {
            GLState.bindTexture(texture.glName);
        }
        // The tint is premultiplied by alpha, so 0xff00ff00 at alpha 0.5 gives (0, 0.5, 0, 0.5).
        boolean tintOrAlpha = alpha < 1.0F || tint != 0xffffffff;
        if (tintOrAlpha)
        {
            float red = (tint >> 16) & 0xff;
            float green = (tint >> 8) & 0xff;
            float blue = (tint >> 0) & 0xff;

            context.glColor4f(alpha * red / 255F,
                alpha * green / 255F,
                alpha * blue / 255F,
                alpha);
        }
        boolean hasOffset = x != 0.0F || y != 0.0F;
        // length applies only together with a nonzero offset, so at (0, 0) the drawer is not
        // stretched.
        if (hasOffset)
        {
            context.glTranslatef(x, y, 0.0F);
            context.glScalef(length, 1.0F, 1.0F);
        }
        if (rotation != 0.0F)
        {
            // Issued last, the rotation acts first on the drawer's vertices: they rotate about
            // their own origin, are then stretched along x, and are finally moved to (x, y).
            context.glRotatef(rotation, 0.0F, 0.0F, 1.0F);
        }
        if (lineWidth > 0.0F)
        {
            context.glLineWidth(lineWidth);
        }
        drawer.draw(context, notNull, !flipped, key);

        if (hasOffset || rotation != 0.0F)
        {
            context.glLoadIdentity();
        }
        if (tintOrAlpha)
        {
            context.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
