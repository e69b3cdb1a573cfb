/*
 * Base for circular on-screen buttons: a position, a texture and a hit radius, plus a highlight
 * sprite that flashes for half a second on touch. Subclasses override onTouchDown, calling super
 * to keep the flash, and may change the sprite or hitRadius.
 */
package app.game;

import dk.lantevik.aircontrolfull.R;

public abstract class TouchControl {

    /**
     * 32 density units, e.g. 64 pixels at density 2.0.
     */
    protected static final int HIT_RADIUS = (int)(32 * ScreenInfo.density);
    int hitRadius = HIT_RADIUS;
    public int x;
    public int y;
    Texture sprite;
    private final FadingSprite fade;

    public TouchControl(final int x, final int y, final Texture sprite) {
        this.x = x;
        this.y = y;
        this.sprite = sprite;

        fade = new FadingSprite(null);
        fade.sprite = Globals.layerA.load(R.raw.effect_fg_planehighlight_320);
        fade.x = x;
        fade.y = y;
        fade.mirrored = true;
        final int width = 320;
        // Scales the 320-pixel-wide highlight to the screen height, e.g. a factor of 2.25 at 720
        // pixels.
        fade.scale = (float)ScreenInfo.getScreenHeight() / width;
    }

    public void onTouchDown() {
        // flash a bit...
        fade.startTime = (int)(System.nanoTime() / 1000000L);
        fade.duration = 500;
        // Always zero, so the flash has no fade-in.
        fade.fadeInTime = (int)(fade.duration * 0f);
    }

    public boolean isActive() {
        return true;
    }

    public final Texture getSprite() {
        return sprite;
    }

    public final void render() {
        fade.update();
    }

    public final boolean isHit(final int hitX, final int hitY) {
        float dx = x - hitX;
        float dy = y - hitY;
        float distSq = dx * dx + dy * dy;
        // A touch exactly hitRadius away counts as a miss.
        return distSq < hitRadius * hitRadius;
    }
}
