/*
 * Draws one Texture as a Layer through OpenGL ES, with scale, optional centering, mirroring,
 * rotation about a pivot, an RGB tint and opacity. Setters only store state, and reset restores
 * the defaults. draw uses the GL11Ext draw_texture call when rotation is zero and
 * Globals.rendererSettings.useVsync is set, and otherwise a modelview transform around the owning
 * BaseSprite's draw. Any tint is set before the draw and reset to opaque white after, so it does
 * not carry over to later layers.
 */
package app.game;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

public class DrawableBitmap extends Layer
{
    protected boolean horzFlip;
    protected int[] crop;
    protected float opacity;
    protected boolean centered;
    protected boolean vertFlip;
    protected float scaleX;
    protected float scaleY;
    protected float centerX;
    protected float centerY;
    protected Texture texture;
    protected float rotation;
    /**
     * Packed ARGB int; draw reads only the RGB bytes, and -1 (all bits set) means no tint.
     */
    protected int color;
    
    DrawableBitmap() {
        super();
        this.crop = new int[4];
        this.reset();
    }
    
    @Override
    public final void reset() {
        this.texture = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.centerX = 0.5f;
        this.centerY = 0.5f;
        this.opacity = 1.0f;
        this.centered = false;
        this.horzFlip = false;
        this.vertFlip = false;
        this.rotation = 0.0f;
        this.color = -1;
    }
    
    public final void setColor(final int color) {
        this.color = color;
    }
    
    public final void setRotation(final float value) {
        this.rotation = value;
    }
    
    public final void setCentered(final boolean value) {
        this.centered = value;
    }
    
    /**
     * Pivot for rotation as fractions of the drawn width and height, so (0.5, 0.5) is the middle;
     * draw uses it only when rotation is non-zero.
     */
    public final void setCenter(final float x, final float y) {
        this.centerX = x;
        this.centerY = y;
    }
    
    public final void setOpacity(final float alpha) {
        this.opacity = alpha;
    }
    
    @Override
    public void draw(float x, float y) {
        final GL10 gl = GLState.getGL();
        GLState.setTexture2dEnabled(true);
        if (this.texture != null) {
            final float alpha = this.opacity;
            final int c = this.color;
            final float w = this.texture.width * this.scaleX;
            final float h = this.texture.height * this.scaleY;
            // Turns x, y from the top-left corner into the center: a 64x32 texture at scale 2 is
            // drawn 128x64, so x = 100 becomes 36 and y = 100 becomes 68.
            if (this.centered) {
                x -= w / 2.0f;
                y -= h / 2.0f;
            }
            GLState.setTexture2dEnabled(true);
            GLState.bindTexture(this.texture.glName);
            // The tint is applied only when needed, with RGB premultiplied by alpha: color
            // 0xFFFF8000 at opacity 0.5 gives (0.5, about 0.25, 0, 0.5).
            final boolean customColor = alpha < 1.0f || c != -1;
            if (customColor) {
                gl.glColor4f(((c >> 16 & 0xFF) * alpha / 255.0f), ((c >> 8 & 0xFF) * alpha / 255.0f), ((c & 0xFF) * alpha / 255.0f), alpha);
            }
            if (this.rotation == 0.0f && Globals.rendererSettings.useVsync) {
                // Fast path: draw the texture directly in screen coordinates via the draw_texture extension.
                final float fx = x * 1.0f;
                final float fy = y * 1.0f;
                final float fw = w * 1.0f;
                final float fh = h * 1.0f;
                GLState.setTexture2dEnabled(true);
                GLState.setTexCoordArrayEnabled(false);
                GLState.setVertexArrayEnabled(false);
                GLState.setColorArrayEnabled(false);
                GLState.bindTexture(this.texture.glName);
                // A negative width or height in the crop mirrors the sampled region; for a 64x32
                // texture the crop is {0, 32, 64, -32} unflipped, {64, 32, -64, -32} with horzFlip
                // and {0, 0, 64, 32} with vertFlip.
                final int left = this.horzFlip ? this.texture.width : 0;
                final int top = this.vertFlip ? 0 : this.texture.height;
                final int width = this.horzFlip ? (-this.texture.width) : this.texture.width;
                final int height = this.vertFlip ? (-this.texture.height) : this.texture.height;
                this.crop[0] = left;
                this.crop[1] = top;
                this.crop[2] = width;
                this.crop[3] = -height;
                // glDrawTexfOES takes window coordinates with the origin at the bottom left, so y
                // is flipped against bufferHeight: a 64-pixel-high image at y = 100 in a 480-pixel
                // buffer is drawn at 316.
                GLState.setTexParameters(gl, this.texture, this.crop);
                ((GL11Ext)gl).glDrawTexfOES(fx, Globals.rendererSettings.bufferHeight - fy - fh, this.depth, fw, fh);
            }
            else {
                final float fx = x * 1.0f;
                final float fy = y * 1.0f;
                final float fw = 1.0f * w;
                final float fh = 1.0f * h;
                // Taken when rotation is non-zero or useVsync is off: the owning BaseSprite draws
                // under a modelview transform that places, rotates, mirrors and scales it.
                final BaseSprite r = this.texture.owner;
                BaseSprite.setClientStates(true);
                GLState.bindTexture(this.texture.glName);
                gl.glTranslatef(0.375f, 0.375f, 0.0f);
                gl.glLoadIdentity();
                // Rotates in degrees about the pivot by translating to it, rotating around z and
                // translating back; a 100x50 image with the default center pivots at (x + 50, y +
                // 25).
                if (this.rotation != 0.0f) {
                    final float cx = this.centerX * fw;
                    final float cy = this.centerY * fh;
                    gl.glTranslatef(fx + cx, fy + cy, 0.0f);
                    gl.glRotatef(this.rotation, 0.0f, 0.0f, 1.0f);
                    gl.glTranslatef(-cx, -cy, 0.0f);
                }
                else {
                    gl.glTranslatef(fx, fy, 0.0f);
                }
                // Translating by the full size before scaling by -1 mirrors the image in place,
                // inside the same box.
                if (this.vertFlip || this.horzFlip) {
                    gl.glTranslatef(this.horzFlip ? fw : 0.0f, this.vertFlip ? fh : 0.0f, 0.0f);
                    gl.glScalef(this.horzFlip ? -1.0f : 1.0f, this.vertFlip ? -1.0f : 1.0f, 1.0f);
                }
                gl.glScalef(fw, fh, 1.0f);
                r.draw(gl, true, false, "");
                gl.glLoadIdentity();
            }
            if (customColor) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            }
        }
    }
    
    public final void setScale(final float scale) {
        this.scaleX = scale;
        this.scaleY = scale;
    }
    
    public final void setScaleXY(final float scx, final float scy) {
        this.scaleX = scx;
        this.scaleY = scy;
    }
    
    /**
     * Null is accepted and makes draw skip the image; DebugCheckpoints.check runs before the
     * texture is stored.
     */
    public final void setTexture(final Texture texture) {
        if (texture != null) {
            texture.hasResource();
        }
        DebugCheckpoints.check();
        this.texture = texture;
    }
    
    @Override
    public String toString() {
        return "DrawableBitmap [horzFlip=" + this.horzFlip + ", mCrop=" + Arrays.toString(this.crop) + ", mIsCentered=" + this.centered + ", mOpacity=" + this.opacity + ", mScaleX=" + this.scaleX + ", mScaleY=" + this.scaleY + ", mTexture=" + this.texture + ", vertFlip=" + this.vertFlip + "]";
    }
}
