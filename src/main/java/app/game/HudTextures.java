/*
 * Builds text textures once: three labels, each a string resource plus a trailing space, and
 * eleven single-character glyphs, all in white anti-aliased text from one shared renderer. The
 * draw methods take a sprite from a global pool, point it at these textures and emit it as a
 * particle at priority -50. The sprite then lives until ParticlePool.update recycles it.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import dk.lantevik.aircontrolfull.R;

/**
 * HUD textures for the GameView
 */
public final class HudTextures extends AllocTracker {
    /**
     * Indices 0 to 9 hold the digit glyphs and index 10 the minus sign, in the order of the string
     * in the constructor loop.
     */
    public final Texture[] digits = new Texture[11];
    public final Texture scoreTexture;
    public final Texture highScoreTexture;
    public final Texture fpsTexture;
    
    public HudTextures(TextureFactory textureFactory) {
        // Set paint properties for text rendering
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(AppInfo.defaultTextSize);
        textPaint.setAntiAlias(true);
        // ARGB_4444 uses half the memory per pixel of ARGB_8888 and still keeps an alpha channel
        // for the anti-aliased edges.
        TextBitmapRenderer bitmapRenderer = new TextBitmapRenderer(Bitmap.Config.ARGB_4444);
        
        scoreTexture = textureFactory.createTexture(new TextTexture(bitmapRenderer, textPaint, R.string.statusbar_score, " "));
        highScoreTexture = textureFactory.createTexture(new TextTexture(bitmapRenderer, textPaint, R.string.statusbar_highscore, " "));
        fpsTexture = textureFactory.createTexture(new TextTexture(bitmapRenderer, textPaint, R.string.statusbar_fps, " "));

        // Each character of "0123456789-" becomes its own texture, so any integer can be drawn
        // from these 11 glyphs.
        for (int i = 0; i < 11; ++i) {
            final String current = "0123456789-".substring(i, i + 1);
            digits[i] = textureFactory.createTexture(new TextTexture(bitmapRenderer, textPaint, current)); 
        }
    }

    public final NumberSprite drawNumber(int number, float x, float y) {
        NumberSprite numberSprite = (NumberSprite) Globals.spritePools.numberPool.obtain();
        numberSprite.setDigits(number, digits);
        numberSprite.resetColor();
        Globals.particlePool.emit(numberSprite, x, y, -50);
        return numberSprite;
    }

    /**
     * Same as drawNumber, except that it also calls limitToFour on the sprite.
     */
    public final NumberSprite drawNumberPlain(int number, float x, float y) {
        NumberSprite numberSprite = (NumberSprite) Globals.spritePools.numberPool.obtain();
        numberSprite.setDigits(number, digits);
        numberSprite.limitToFour();
        numberSprite.resetColor();
        Globals.particlePool.emit(numberSprite, x, y, -50);
        return numberSprite;
    }

    /**
     * Static because it uses none of the glyph textures; the color 0xFFFFFFFF is opaque white.
     */
    public static DrawableBitmap drawTexture(Texture texture, float x, float y) {
        DrawableBitmap sprite = (DrawableBitmap) Globals.spritePools.bitmapPool.obtain();
        sprite.setTexture(texture);
        sprite.setColor(0xFFFFFFFF);
        Globals.particlePool.emit(sprite, x, y, -50);
        
        return sprite;
    }

    /**
     * Reads only the '0' texture, so callers laying out numbers get one width for every digit.
     */
    public final int getDigitWidth() {
        return digits[0].width;
    }
}
