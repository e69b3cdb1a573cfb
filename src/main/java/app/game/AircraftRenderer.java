/*
 * Each update walks the world's balls and hands one pooled bitmap per aircraft to the particle
 * pool, choosing one of three modes. A ball awaiting bounds while there is no view gets a pulsing
 * icon clamped to the screen edge. A ball out of bounds or under the view gets a clamped icon
 * pushed out of the top-right view rectangle. Any other ball gets its full sprite at its position,
 * with rotation, tint and z-order. selectSprite and computeBlinkAlpha are static and also called
 * by other renderers, and debug mode adds translucent circle markers.
 */
package app.game;

import dk.lantevik.aircontrolfull.AirControlActivity;

/**
 * Draws the aircraft sprites.
 */
public final class AircraftRenderer extends Effect {
    /**
     * Divisor, in world time units, for the shrinking scale of an aircraft whose lastSeenTime is
     * set; see the two alpha formulas in update.
     */
    private final int sizeStep;
    private final Texture defaultSprite;
    private final Texture cargoSprite;
    private final Texture specialSprite;
    /**
     * Map color palette indexed by each ball's color field when tinting the normal sprite.
     */
    private final int[] colorTable;
    private final MapType mapType;
    /**
     * Fixed false here, so the debug markers depend only on AirControlActivity.debugEnabled.
     */
    private final boolean debugDraw;

    public AircraftRenderer(GameContext game, AircraftType[] types, MapDefinition mapDefinition, int sizeStep) {
        super(game);
        this.sizeStep = sizeStep;
        defaultSprite = Textures.get(Textures.DEFAULT_PLANE);
        cargoSprite = Textures.get(Textures.CARGO_PLANE);
        specialSprite = Textures.get(Textures.SPECIAL_PLANE);
        colorTable = mapDefinition.colors;
        mapType = mapDefinition.type;
        debugDraw = false;
    }

    @Override
    public final void update() {
        BallWorld world = game.getWorld();

        for (int j = 0; j < world.ballCount; j++) {
            Ball b = world.balls[j];

            Vec2 pos = b.position;
            if (b.sprite != null) {
                b.sprite.x = (int) pos.x;
                b.sprite.y = (int) pos.y;
                b.sprite.update();
            }

            // One bitmap is taken per ball per frame, and whichever branch runs below configures
            // and emits it.
            DrawableBitmap bmp = (DrawableBitmap) Globals.spritePools.bitmapPool.obtain();

            AircraftType ballType = b.definition;
            int viewWidth = world.getViewWidth();
            int viewHeight = world.getViewHeight();
            // First mode: the ball waits for bounds and no view rectangle exists yet.
            if (b.awaitingBounds && (viewWidth == 0)) {
                Texture texture;
                float pulseScale;

                // A type with an overlay texture draws that texture 25% larger than the plain
                // pulse.
                if (b.definition.overlay != null) {
                    texture = b.definition.overlay;
                    pulseScale = computePulseScale() * 1.25f;
                } else {
                    pulseScale = computePulseScale();
                    // Heavy types split into the special sprite for HeavyAircraftType instances
                    // and the cargo sprite for the rest; other types get the default sprite.
                    if (ballType.heavy) {
                        if (ballType instanceof HeavyAircraftType) {
                            texture = specialSprite;
                        } else {
                            texture = cargoSprite;
                        }
                    } else {
                        texture = defaultSprite;
                    }
                }

                // Padding is half the texture height times the pulse, less one pixel, so the whole
                // icon stays on screen; with height 40 and pulse 0.9 it is 20 * 0.9 - 1 = 17, so x
                // is clamped to [17, screenWidth - 17].
                float boundPadding = texture.height / 2 * pulseScale - 1;
                float boundedX = Tolerance.clampFloat(pos.x, boundPadding, world.screenWidth - boundPadding);
                float boundedY = Tolerance.clampFloat(pos.y, boundPadding, world.screenHeight - boundPadding);
                bmp.setTexture(texture);
                bmp.setScale(pulseScale);
                bmp.setCentered(true);
                Globals.particlePool.emit(bmp, boundedX, boundedY, 0);
            } else if ((viewWidth > 0) && b.isOutOfBoundsOrUnderView(viewWidth, viewHeight)) {
                float pulseScale = computePulseScale();
                Texture texture;
                if (ballType.heavy) {
                    if (ballType instanceof HeavyAircraftType) {
                        texture = specialSprite;
                    } else {
                        texture = cargoSprite;
                    }
                } else {
                    texture = defaultSprite;
                }

                float boundPadding = texture.height / 2 * pulseScale - 1;
                float clampedX = Tolerance.clampFloat(pos.x, boundPadding, world.screenWidth - boundPadding);
                float clampedY = Tolerance.clampFloat(pos.y, boundPadding, world.screenHeight - boundPadding);
                // Move the sprite out of the view rectangle in the top right corner along the shorter way
                if (Tolerance.inRange(clampedX, world.screenWidth - boundPadding - viewWidth, world.screenWidth)
                        && Tolerance.inRange(clampedY, 0, viewHeight + boundPadding)) {
                    // Compares the distance to the view's left edge with the distance to its
                    // bottom edge and moves along the shorter one; with screenWidth 800, viewWidth
                    // 200, viewHeight 150 and padding 17, a point at (600, 100) is 17 from the
                    // left edge and 67 from the bottom, so x is reclamped into [17, 583].
                    if ((clampedX - (world.screenWidth - boundPadding - viewWidth)) < (viewHeight + boundPadding - clampedY)) {
                        clampedX = Tolerance.clampFloat(pos.x, boundPadding, world.screenWidth - viewWidth - boundPadding);
                    } else {
                        clampedY = Tolerance.clampFloat(pos.y, viewHeight + boundPadding, world.screenHeight - boundPadding);
                    }
                }
                bmp.setTexture(texture);
                bmp.setScale(pulseScale);
                bmp.setCentered(true);
                Globals.particlePool.emit(bmp, clampedX, clampedY, 0);
            } else {
                // Third mode: the ball is drawn at its real position.
                boolean lostFromView = false;
                int zIndex = 20;
                // A lastSeenTime other than -1 drops the sprite to z 10 and shrinks it by elapsed
                // world time.
                if (b.lastSeenTime != -1) {
                    zIndex = 10;
                    lostFromView = true;
                    if (b.behaviour instanceof BallPathController) {
                        BallPathController ballAi = (BallPathController) b.behaviour;
                        float timeSinceSeen = (float) (game.getWorld().time - b.lastSeenTime);
                        float alpha;
                        if (ballAi.target instanceof ShotPath) {
                            // Toward a ShotPath the scale falls linearly over sizeStep with a
                            // floor of 0.5; with sizeStep 100, 30 units elapsed gives 0.7 and 80
                            // units gives 0.5.
                            alpha = Math.max(1 - timeSinceSeen / sizeStep, .5f);
                        } else {
                            // Otherwise the span is sizeStep * 3 / 2 in integer arithmetic and
                            // there is no lower bound; sizeStep 100 gives 150, so 75 units elapsed
                            // gives 0.5.
                            alpha = (1 - timeSinceSeen / (sizeStep * 3 / 2));
                        }
                        bmp.setScale(alpha);
                    }
                } else if ((b.behaviour instanceof BallPathController)
                        && ((BallPathController) b.behaviour).hasTarget()
                        && (mapType != MapType.CargoMap)) {
                    // A path-following ball with a target, outside cargo maps, is also treated as
                    // lost from view, which disables the alt sprite and the palette tint while
                    // keeping z 20.
                    lostFromView = true;
                    zIndex = 20;
                }

                // The alternate sprite array is used only for visible balls whose type defines
                // one.
                boolean altSprite = !lostFromView && (ballType.sprites != null);

                // Paused balls flicker by taking their opacity from the time-seeded blink value.
                if (b.paused) {
                    bmp.setOpacity(computeBlinkAlpha() / 255f);
                }

                Texture tex = selectSprite(b.definition, world, altSprite, b.paused);
                bmp.setTexture(tex);
                // The palette tint applies only to the variant sprites of a visible ball.
                if (!altSprite && !lostFromView) {
                    bmp.setColor(colorTable[b.color]);
                }
                bmp.setRotation(b.degrees);
                bmp.setCentered(true);

                Globals.particlePool.emit(bmp, pos.x, pos.y, zIndex);

                // Debug markers are drawn only for balls whose lastSeenTime is -1.
                if (debugDraw || AirControlActivity.debugEnabled) {
                    if (b.lastSeenTime == -1) {
                        drawMarkerAt(pos, (b.radius + (Ball.BASE_SIZE / 2f)), 0xFFFFFF00);
                        drawMarkerAt(pos, (ballType.altitude), 0xFFFF0000);
                        int colorIndex = 0;
                        // One color per path point set, taken in order as colorIndex advances
                        // after each set.
                        int[] colors = {0xFF00FF00, 0xFF0000FF, 0xFF000000, 0x00FFFFFF, 0x0000FFFF, 0x00FFFF00, 0x00FF00FF};
                        PathPoint[][] pathPoints = ballType.pathPoints;
                        // Degrees to radians, negated.
                        float angle = -b.degrees * 0.017453292F;
                        float cos = (float) Math.cos(angle);
                        float sin = (float) Math.sin(angle);
                        for (PathPoint[] pointSets : pathPoints) {
                            for (PathPoint o : pointSets) {
                                float dx = o.offsetX;
                                float dy = o.offsetY;
                                float cosdx = cos * dx;
                                float sindx = sin * dx;
                                float sindy = sin * dy;
                                float cosdy = cos * dy;
                                // Rotates each point offset by the ball's heading; at 90 degrees
                                // the angle is -π/2, so cos is 0 and sin is -1, and an offset of
                                // (10, 0) lands at (pos.x, pos.y + 10).
                                float x = pos.x + (cosdx + sindy);
                                float y = -sindx + cosdy + pos.y;
                                drawMarker(x, y, o.scale, colors[colorIndex]);
                            }
                            colorIndex++;
                        }
                        // Small red circle on the ball's target point.
                        drawMarkerAt(b.target, 5, 0xFFFF0000);
                    }
                }
            }
        }
    }

    private static void drawMarkerAt(Vec2 pos, float radius, int color) {
        drawMarker(pos.x, pos.y, radius, color);
    }

    /**
     * Every marker is a half-transparent circle at z 100, the highest z used in this renderer.
     */
    private static void drawMarker(float x, float y, float scale, int color) {
        CircleMesh marker = (CircleMesh) Globals.spritePools.circlePool.obtain();
        marker.setScale(scale);
        marker.setAlpha(0.5f);
        marker.setColor(color);
        Globals.particlePool.emit(marker, x, y, 100);
    }

    /**
     * Chooses the alternate sprites or the variants; with more than one frame, each frame lasts 48
     * world time units unless paused, which pins frame 0; with 3 frames and time 200, 200 % 144 =
     * 56 and 56 / 48 = 1. The chosen array must be non-null and non-empty.
     */
    public static Texture selectSprite(AircraftType type, BallWorld world, boolean altSprite, boolean paused) {
        Texture[] sprites = altSprite ? type.sprites : type.variants;
        Texture tex;
        if (sprites.length > 1) {
            int spriteIndex;
            if (paused) {
                spriteIndex = 0;
            } else {
                // The int cast binds to world.time before the modulo and division.
                spriteIndex = (int) world.time % (sprites.length * 48) / 48;
            }
            tex = sprites[spriteIndex];
        } else {
            tex = sprites[0];
        }
        return tex;
    }

    /**
     * Opacity between 64 and 255 from BuildFlags.randomInRange seeded with the clock in 4 ms
     * steps, so calls within the same 4 ms window return the same value.
     */
    public static int computeBlinkAlpha() {
        long currentTime = System.currentTimeMillis();
        long timeDiv = currentTime / 4;
        return BuildFlags.randomInRange(64, 255, timeDiv);
    }

    /**
     * Pulse between 0 and 64 seeded with the clock in 10 ms steps, scaled into a factor from 1.0
     * down to 0.75; a pulse of 32 gives 1 - 32/256 = 0.875.
     */
    private static float computePulseScale() {
        long currentTime = System.currentTimeMillis();
        long timeDiv = currentTime / 10;
        int pulse = BuildFlags.randomInRange(0, 64, timeDiv);
        return 1.0f - (pulse / 256f);
    }
}
