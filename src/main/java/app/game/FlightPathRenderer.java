package app.game;

import android.graphics.Color;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.R;

/**
 * Pooled renderer bound by obtain to one BallPathController; each drawAll emits that controller's
 * bezier path at z 15. Until the path first locks, it draws a thick dashed white line. After
 * locking, it crossfades over 35 frames to a thinner solid line, colored when the controller has a
 * target and white otherwise. In debug mode it also draws trail circles, listener control points
 * and curve handles, and obtain calls reset so a recycled instance restarts the crossfade.
 */
public class FlightPathRenderer extends PoolableObject {
    private BallPathController target;
    private int color;
    private final int segments;
    private BaseSprite pathSprite;
    private boolean wasActive;
    private int frameCount;

    public FlightPathRenderer(ObjectPool pool) {
        super(pool);
        this.segments = 3;
        if (AppInfo.debug) {
            // Debug-only quad, 12 units long and 3 wide around the origin, drawn as a bar for each
            // trail velocity.
            pathSprite = new BaseSprite(1, 1, false, false, false, null, false, false, false);
            pathSprite.setQuadVertices(0, 0, new float[][]{{-6, -1.5f}, {6, -1.5f}, {-6, 1.5f}, {6, 1.5f}});
        }
    }

    public final void drawAll() {
        // wasActive latches true once the path locks and stays set until reset.
        if (!wasActive) {
            if (target.pathLocked) {
                wasActive = true;
            }
        }

        if (AirControlActivity.debugEnabled) {
            BezierCurve c = this.target.bezierPath;
            if (AppInfo.debug) {
                // Trail drawing runs only in debug builds, the only case in which pathSprite is
                // built.
                for (int i = 0; i < target.trailSize(); ++i) {
                    BallState trailPos = target.trailAt(i);
                    // Each trail circle is 8 units wider than the ball's radius.
                    float radius = 8 + target.getBall().radius;
                    CircleMesh circle = (CircleMesh) Globals.spritePools.circlePool.obtain();
                    circle.setScale(radius);
                    circle.setAlpha(1.0f);
                    circle.setColor(0xFFFF00FF);

                    Globals.particlePool.emitAt(circle, trailPos.position);

                    TintedSprite trailRenderer = (TintedSprite) Globals.spritePools.tintPool.obtain();
                    // The bar length equals the trail state's velocity magnitude.
                    trailRenderer.setLength(trailPos.velocity.length());
                    trailRenderer.setDrawer(pathSprite);
                    trailRenderer.setTint(0xFFFF00FF);
                    Globals.particlePool.emitAt(trailRenderer, trailPos.position);
                }
            }

            drawPoints(target.gameListener, Color.BLACK);
            drawPoints(target.bounceListener, Color.RED);
            drawPoints(target.missListener, Color.BLUE);
            drawPoints(target.scoreListener, Color.BLACK);
            drawPoints(target.comboListener, Color.YELLOW);
            drawPoints(target.sfxListener, Color.WHITE);

            for (int i = 0; i < c.getSize(); ++i) {
                drawPoint(c.getHandle(i), 0xFF00FF00, 2.0f);
            }
        }

        // Returns after the debug markers, so they still show after a hit or on a single-point
        // curve.
        if (target.hitTarget || (target.bezierPath.isSinglePoint())) {
            return;
        }

        if (wasActive) {
            int greenPathColor;
            if (target.hasTarget()) {
                greenPathColor = color;
            } else {
                greenPathColor = Color.WHITE;
            }
            // frameCount 0 gives the dashed white line at 1.0 and the solid line at 0; frame 14
            // gives 21/35 = 0.6 and 14 * 0.4 / 35 = 0.16. frameCount grows only in this branch, so
            // it stops at 36, after which only the solid line at 0.4 is drawn.
            if (frameCount > 35) {
                drawPath(0.4f, greenPathColor, 2, false);
            } else {
                drawPath((((35 - frameCount) * 1.0f) / 35f), Color.WHITE, 3, true);
                drawPath(frameCount * 0.4f / 35f, greenPathColor, 2, false);
                frameCount++;
            }
        } else {
            drawPath(1.0f, Color.WHITE, 3, true);
        }
    }

    /**
     * The segments parameter shadows the field and picks the stroke buffer; width becomes a
     * fraction for trail buffers and a line width otherwise.
     */
    private void drawPath(float width, int color, int segments, boolean drawDashed) {
        BezierCurve c = this.target.bezierPath;
        if (c instanceof SmoothStroke) {
            SmoothStroke ss = (SmoothStroke) c;
            TintedSprite trailRenderer = (TintedSprite) Globals.spritePools.tintPool.obtain();
            BaseSprite trail = ss.getBuffer(segments);
            trailRenderer.setDrawer(trail);
            // Trail buffers take only the width fraction; other buffers also get the width as line
            // width and the color as tint.
            if (trail instanceof TrailRenderer) {
                TrailRenderer tr = (TrailRenderer) trail;
                tr.setFraction(width);
            } else {
                trailRenderer.setLineWidth(width);
                trailRenderer.setTint(color);
            }
            // Dashed lines use a white or yellow dash texture according to color; a solid
            // non-white line gets the yellow line texture, and a solid white line keeps the
            // default.
            if (drawDashed) {
                if (color == Color.WHITE) {
                    trailRenderer.setTexture(Globals.layerA.load(R.drawable.dashedline5_10));
                } else {
                    trailRenderer.setTexture(Globals.layerA.load(R.drawable.dashedline5_10_yellow));
                }
            } else if (color != Color.WHITE) {
                trailRenderer.setTexture(Globals.layerA.load(R.drawable.line_yellow));
            }
            Globals.particlePool.emit(trailRenderer, 0, 0, 15);
        } else {
            // Any curve that is not a SmoothStroke is cast to CurvedStroke and drawn as a path
            // sprite.
            CurvedStroke cs = (CurvedStroke) c;
            final PathSprite path = (PathSprite) Globals.spritePools.pathPool.obtain();
            path.setPath(cs.getPath());
            path.setDashed(drawDashed);
            path.setLineWidth(width);
            path.setColor(color);
            Globals.particlePool.emit(path, 0, 0, 15);
        }
    }

    /**
     * A null list is skipped; each point becomes a circle of radius 3.
     */
    private static void drawPoints(ControlPointList points, int color) {
        if (points != null) {
            for (int j = 0; j < points.size(); ++j) {
                drawPoint(points.get(j), color, 3.0f);
            }
        }
    }

    private static void drawPoint(Vec2 p, int color, float radius) {
        CircleMesh circle = (CircleMesh) Globals.spritePools.circlePool.obtain();
        circle.setScale(radius);
        circle.setAlpha(1.0f);
        circle.setColor(color);
        Globals.particlePool.emitAt(circle, p);
    }

    public static FlightPathRenderer obtain(BallPathController target, BallWorld world, boolean greenColorSet) {
        FlightPathRenderer pathEffect = world.manager.obtain(FlightPathRenderer.class);
        pathEffect.target = target;
        // A fixed color value is used when greenColorSet is true, and white otherwise.
        pathEffect.color = greenColorSet ? 15066368 : Color.WHITE;
        // Pooled instances can be reused, so the latch and crossfade counter are cleared here.
        pathEffect.reset();
        return pathEffect;
    }

    public final void reset() {
        wasActive = false;
        frameCount = 0;
    }
}
