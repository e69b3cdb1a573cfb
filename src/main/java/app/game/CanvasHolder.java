/*
 * Static holder for one shared Canvas; the private constructor blocks instantiation from outside.
 */
package app.game;

import android.graphics.Canvas;

public final class CanvasHolder
{
    public static Canvas canvas;
    
    private CanvasHolder() {
        super();
        CanvasHolder.canvas = null;
    }
}
