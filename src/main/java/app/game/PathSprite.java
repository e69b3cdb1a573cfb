/*
 * Strokes an android Path on the shared canvas, either solid or dashed, using the color and alpha
 * held by GlSprite. setPath must be called before draw, and the path's own coordinates decide
 * where it appears.
 */
package app.game;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public class PathSprite extends GlSprite
{
    private final Paint strokePaint = new Paint();
    private final Paint dashPaint = new Paint();

    private boolean dashed;
    private Path path;

    PathSprite()
    {
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is at least one pixel wide, so a density of 0.5 would give 0.6, which is
        // raised to 1.
        float dp = Math.max(1.2F * ScreenInfo.density, 1);
        strokePaint.setStrokeWidth(dp);
        // The dashed paint copies the solid settings, then uses a 4 dp width and 4 dp dashes with
        // 10 dp gaps; at density 2 that is 8 px wide, with 8 px on and 20 px off.
        dashPaint.set(strokePaint);
        dashPaint.setStrokeWidth(4F * ScreenInfo.density);
        dashPaint.setPathEffect(new DashPathEffect(new float[] { 4F * ScreenInfo.density, 10F * ScreenInfo.density }, 0.0F));
    }

    public final void setDashed(boolean dashed)
    {
        this.dashed = dashed;
    }

    @Override
    public final void reset()
    {
        super.reset();
        path = null;
        dashed = false;
    }

    /**
     * The solid stroke is this fraction of 10 dp wide, and never thinner than 1 pixel.
     */
    public final void setLineWidth(float width)
    {
        strokePaint.setStrokeWidth(Math.max(1, width * 10F * ScreenInfo.density));
    }

    public final void setPath(Path path)
    {
        this.path = path;
    }

    @Override
    public final void draw(float x, float y)
    {
        Path path = this.path;
        Paint paint = dashed ? dashPaint : strokePaint;
        paint.setColor(color);
        // Alpha is set after the color so that it replaces the color's own alpha byte.
        paint.setAlpha((int)(alpha * 255F));
        CanvasHolder.canvas.drawPath(path, paint);
    }
}
