package app.game;

import android.graphics.Color;

/**
 * Pooled one-shot sprite: set places it, start stamps the millisecond start time and a 500 ms
 * duration, and each update draws it with opacity falling linearly to zero. Once the time is up,
 * update releases it to its pool if it has one and returns false. A tinted sprite is instead drawn
 * at 0.6 opacity on every call until reset clears the tint flag.
 */
public final class FadingSprite extends PoolableObject implements Resettable {
    public int startTime;
    public int fadeInTime;
    public int duration;
    public Texture sprite;
    public int x;
    public int y;
    public int frame = 0;
    public float anchorX = .5f;
    public float anchorY = .5f;
    public boolean mirrored = false;
    public int tint = Color.WHITE;
    public float scale = 1.0f;
    public boolean tinted = false;

    public FadingSprite(ObjectPool pool) {
        super(pool);
    }

    public void set(Texture sprite, int x, int y, boolean mirrored) {
        this.sprite = sprite;
        this.x = x;
        this.y = y;
        this.mirrored = mirrored;
    }

    public void start() {
        startTime = (int) (System.nanoTime() / 1000000);
        duration = 500;
        // A zero fade-in leaves no full-opacity hold, so fading begins at once.
        fadeInTime = (int) (duration * 0.0F);
    }

    public void setTint(int tint) {
        this.tint = tint;
        tinted = true;
    }

    @Override
    public void reset() {
        tinted = false;
    }

    public boolean update() {
        int animTime = (int) (System.nanoTime() / 1000000 - startTime);
        if (tinted) {
            draw(0.6f);
            return true;
        }
        if (animTime < duration) {
            // With duration 500 and no fade-in, 125 ms in gives (500 - 125) / 500 = 0.75.
            draw((animTime < fadeInTime) ? 1.0f : ((float) (duration - animTime) / (duration - fadeInTime)));
            return true;
        } else {
            // MIN_VALUE keeps animTime < duration false for any later call.
            duration = Integer.MIN_VALUE;
            if (pool != null) {
                release();
            }
            return false;
        }
    }

    public void draw(float alpha) {
        DrawableBitmap bmp = (DrawableBitmap) Globals.spritePools.bitmapPool.obtain();
        bmp.setTexture(sprite);
        bmp.setCentered(mirrored);
        bmp.setScale(scale);
        bmp.setCenter(anchorX, anchorY);
        bmp.setRotation(frame);
        bmp.setColor(tint);
        bmp.setOpacity(alpha);
        Globals.particlePool.emit(bmp, x, y, 14);
    }
}
