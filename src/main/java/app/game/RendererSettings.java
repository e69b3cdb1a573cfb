/*
 * A process-wide singleton, created at class load and not constructible elsewhere, that holds the
 * GL surface configuration and capabilities as public mutable fields. setRendererName also saves
 * the renderer name to the private "ContextParameters" SharedPreferences under "GLRENDERER", but
 * only when Globals.activity is set.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class RendererSettings
{
    static final RendererSettings INSTANCE;
    public int colorDepth;
    public boolean useAlpha;
    public int sampleCount;
    public int bufferWidth;
    public int bufferHeight;
    public String rendererName;
    public boolean fullscreen;
    public boolean useMipmaps;
    public String extensions;
    public boolean useFiltering;
    public boolean useVsync;
    public float scaleX;
    public float scaleY;
    
    static {
        INSTANCE = new RendererSettings();
    }
    
    private RendererSettings() {
        super();
    }
    
    public final void setRendererName(final String name) {
        this.rendererName = name;
        final Activity activity = Globals.activity;
        if (activity != null) {
            final SharedPreferences.Editor edit = activity.getSharedPreferences("ContextParameters", Context.MODE_PRIVATE).edit();
            edit.putString("GLRENDERER", this.rendererName);
            // commit() writes synchronously on the calling thread before returning.
            edit.commit();
        }
    }
}
