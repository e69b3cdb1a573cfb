/*
 * Each update emits one bitmap per collided ball, blinking when paused: an explosion rotated with
 * the ball at z 12 for HeavyAircraftType, or smoke scaled by the type at z 13 otherwise. The
 * colliding flag marks the first frame of each collision, so the proximity warning plays at most
 * once per collision and at most once per 1.5 seconds across all balls.
 */
package app.game;

/**
 * Draws the "crash" explosion and smoke effects, and plays the proximity warning sound.
 */
public final class SmokeRenderer extends Effect {
    private final Texture smokeSprite;
    private final Texture explosionSprite;
    private long lastSoundTime = 0;

    public SmokeRenderer(GameContext game) {
        super(game);
        smokeSprite = Textures.get(Textures.SMOKE);
        explosionSprite = Textures.get(Textures.EXPLOSION);
        DebugCheckpoints.init();
    }

    @Override
    public final void update() {
        BallWorld world = game.getWorld();
        for (int i = 0; i < world.ballCount; i++) {
            Ball b = world.balls[i];
            if (b.collided) {
                DrawableBitmap bmp = (DrawableBitmap) Globals.spritePools.bitmapPool.obtain();

                int zIndex;
                if (b.definition instanceof HeavyAircraftType) {
                    bmp.setTexture(explosionSprite);
                    zIndex = 12;
                    bmp.setRotation(b.degrees);
                } else {
                    bmp.setTexture(smokeSprite);
                    zIndex = 13;
                    bmp.setScale(b.definition.scale);
                }
                bmp.setCentered(true);
                if (b.paused) {
                    bmp.setOpacity(AircraftRenderer.computeBlinkAlpha() / 255f);
                }
                Globals.particlePool.emit(bmp, b.position.x, b.position.y, zIndex);

                if (!b.colliding) {
                    b.colliding = true;
                    // lastSoundTime holds the earliest next play time, 1500 ms after the last
                    // sound.
                    if (System.currentTimeMillis() > lastSoundTime) {
                        lastSoundTime = System.currentTimeMillis() + 1500;
                        SoundManager.playSound(SoundManager.proximitySound);
                    }
                }
            } else {
                // Clearing the flag lets the next collision of this ball trigger the sound again.
                b.colliding = false;
            }
        }
    }
}
