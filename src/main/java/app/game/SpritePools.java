/*
 * Builds the game's fixed set of sprite pools. Classic mode uses plain DrawableBitmap and
 * NumberSprite items and has no path pool, so pathPool is null there and callers must check it.
 */
package app.game;

public final class SpritePools
{
    public final SpritePool bitmapPool;
    public final SpritePool circlePool;
    public final SpritePool numberPool;
    public final SpritePool pathPool;
    public final SpritePool tintPool;

    public SpritePools(boolean classic)
    {
        if (classic)
        {
            bitmapPool = new SpritePool(this, DrawableBitmap.class, 100);
            numberPool = new SpritePool(this, NumberSprite.class, 20);
            pathPool = null;
        }
        else
        {
            bitmapPool = new SpritePool(this, BitmapSprite.class, 100);
            numberPool = new SpritePool(this, FpsNumberSprite.class, 20);
            pathPool = new SpritePool(this, PathSprite.class, 50);
        }
        tintPool = new SpritePool(this, TintedSprite.class, 60);
        // The tint and circle pools exist in both modes.
        circlePool = new SpritePool(this, CircleMesh.class, 160);
    }
}
