/*
 * A NumberSprite whose digits are drawn by a BitmapSprite.
 */
package app.game;

public class FpsNumberSprite extends NumberSprite
{
    public FpsNumberSprite()
    {
        super(new BitmapSprite());
    }
}
