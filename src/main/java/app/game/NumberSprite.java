/*
 * Draws an integer as a row of digit textures through one DrawableBitmap, optionally zero-padded
 * and cut to four digits. digits holds the ten digit textures at indices 0 to 9, and index 10 is
 * read only for negative values. setDigits must be called before draw.
 */
package app.game;

public class NumberSprite extends Layer
{
    private final DrawableBitmap base;
    /**
     * Ten slots fit every decimal digit of a non-negative int.
     */
    private final int[] digitBuf = new int[10];
    private Texture[] digits;
    private int digitLimit;
    private int color;
    private int value;

    public NumberSprite()
    {
        base = new DrawableBitmap();
        color = -1;
    }

    public NumberSprite(DrawableBitmap drawablebitmap)
    {
        base = drawablebitmap;
        color = -1;
    }

    @Override
    public final void reset()
    {
        digitLimit = 0;
        color = -1;
    }

    public final void setDigits(int number, Texture digitTextures[])
    {
        value = number;
        digits = digitTextures;
    }

    public final void limitToFour()
    {
        digitLimit = 4;
    }

    public final void resetColor()
    {
        color = -1;
    }

    @Override
    public final void draw(float gx, float gy)
    {
        DrawableBitmap drawablebitmap = base;
        // color is -1 after reset, which is 0xffffffff, the untinted color.
        drawablebitmap.setColor(color);
        boolean valIsNeg = value < 0;
        int safeValue;
        if (valIsNeg)
        {
            safeValue = -value;
        }
        else
        {
            safeValue = value;
        }
        final int[] digitBuf = this.digitBuf;

        // digits are stored least significant first
        int degree = 0;
        int val = safeValue;
        // The do-while emits one digit even for 0, so zero draws as a single 0.
        do
        {
            int digit = val != 0 ? val % 10 : 0;
            val /= 10;
            digitBuf[degree] = digit;
            degree++;
        } while (val > 0 && degree < digitBuf.length);
        if (degree < digitBuf.length)
        {
            digitBuf[degree] = -1;
        }
        // The limit keeps the lowest digits, so 123456 with a limit of four draws 3456.
        if (degree > digitLimit && digitLimit > 0)
        {
            degree = digitLimit;
        }
        if (valIsNeg)
        {
            // the minus sign follows the ten digit sprites
            int digitToDraw = digitBuf.length;
            drawablebitmap.setTexture(digits[digitToDraw]);
            drawablebitmap.draw(gx, gy);
            gx += digits[digitToDraw].width;
        }
        // Pads with zeros up to the limit. For -42 with a limit of four, this draws the minus, two
        // zeros, then 4 and 2, giving -0042. A limit of 0 adds no padding.
        for (int j = degree; j < digitLimit; j++)
        {
            drawablebitmap.setTexture(digits[0]);
            drawablebitmap.draw(gx, gy);
            gx += digits[0].width;
        }

        // Draws the most significant digit first, and each digit advances gx by its texture's
        // width.
        for (int i = degree - 1; i >= 0; i--)
        {
            Texture sprite = digits[digitBuf[i]];
            drawablebitmap.setTexture(sprite);
            drawablebitmap.draw(gx, gy);
            gx += sprite.width;
        }

    }
}
