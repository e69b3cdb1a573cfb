/*
 * Caches one multiply PorterDuffColorFilter per tint color in two parallel static arrays, so
 * repeated tints reuse the same filter object.
 */
package app.game;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class ColorFilterCache
{
    private static PorterDuffColorFilter filters[] = new PorterDuffColorFilter[10];
    private static int colors[] = new int[10];

    static PorterDuffColorFilter filterFor(int color)
    {
        int i = colors.length;
        int j;
        // The scan stops at the first empty slot, which keeps the filled entries a prefix of the
        // arrays; a color match returns the cached filter.
        for (j = 0; j < i && filters[j] != null; j++)
        {
            if (colors[j] == color)
            {
                return filters[j];
            }
        }

        // With no match and no free slot, both arrays are replaced by AndroidUtil.grow, and j, the
        // old length, becomes the next slot.
        if (j >= colors.length)
        {
            filters = (PorterDuffColorFilter[])AndroidUtil.grow(filters);
            colors = (int[])AndroidUtil.grow(colors);
        }
        colors[j] = color;
        filters[j] = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return filters[j];
    }

    public static void clear()
    {
        // Only the filters are nulled; lookup stops at the first null filter, so the stale colors
        // are ignored and later overwritten.
        for (int i = 0; i < colors.length; i++)
        {
            filters[i] = null;
        }
    }
}
