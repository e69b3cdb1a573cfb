package app.game;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Snapshot of a config's color, depth and stencil sizes. A failed query reads as 0.
 */
public final class EglConfigInfo
{
    public final int redSize;
    public final int greenSize;
    public final int blueSize;
    public final int alphaSize;
    public final int depthSize;
    public final int stencilSize;

    private static int getConfigAttrib(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig, int i)
    {
        int ai[] = new int[1];
        if (egl10.eglGetConfigAttrib(egldisplay, eglconfig, i, ai))
        {
            return ai[0];
        }
        else
        {
            return 0;
        }
    }

    @Override
    public final String toString()
    {
        // Values are joined without separators, so 5,6,5,0,16,0 prints RGBADS=5650160.
        return (new StringBuilder("RGBADS=")).append(redSize).append(greenSize).append(blueSize).append(alphaSize).append(depthSize).append(stencilSize).toString();
    }

    EglConfigInfo(EglHelper egl)
    {
        this(egl.egl, egl.display, egl.config);
    }

    private EglConfigInfo(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig)
    {
        int i = getConfigAttrib(egl10, egldisplay, eglconfig, 12325);
        int j = getConfigAttrib(egl10, egldisplay, eglconfig, 12326);
        int k = getConfigAttrib(egl10, egldisplay, eglconfig, 12324);
        int l = getConfigAttrib(egl10, egldisplay, eglconfig, 12323);
        int i1 = getConfigAttrib(egl10, egldisplay, eglconfig, 12322);
        int j1 = getConfigAttrib(egl10, egldisplay, eglconfig, 12321);
        redSize = k;
        greenSize = l;
        blueSize = i1;
        alphaSize = j1;
        depthSize = i;
        stencilSize = j;
    }
}
