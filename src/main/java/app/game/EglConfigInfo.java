/*
 * Reads the six color, depth and stencil sizes of an EGL config once, at construction, into final
 * fields. The package constructor takes them from the display and config held by an EglHelper.
 */
package app.game;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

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
        // A failed query yields 0.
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
        // Sizes are appended with no separator, so 5,6,5,0,16,0 prints as RGBADS=5650160.
        return (new StringBuilder("RGBADS=")).append(redSize).append(greenSize).append(blueSize).append(alphaSize).append(depthSize).append(stencilSize).toString();
    }

    /**
     * The helper's egl, display and config fields must already be set.
     */
    EglConfigInfo(EglHelper egl)
    {
        this(egl.egl, egl.display, egl.config);
    }

    private EglConfigInfo(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig)
    {
        int depth = getConfigAttrib(egl10, egldisplay, eglconfig, EGL10.EGL_DEPTH_SIZE);
        int stencil = getConfigAttrib(egl10, egldisplay, eglconfig, EGL10.EGL_STENCIL_SIZE);
        int red = getConfigAttrib(egl10, egldisplay, eglconfig, EGL10.EGL_RED_SIZE);
        int green = getConfigAttrib(egl10, egldisplay, eglconfig, EGL10.EGL_GREEN_SIZE);
        int blue = getConfigAttrib(egl10, egldisplay, eglconfig, EGL10.EGL_BLUE_SIZE);
        int alpha = getConfigAttrib(egl10, egldisplay, eglconfig, EGL10.EGL_ALPHA_SIZE);
        redSize = red;
        greenSize = green;
        blueSize = blue;
        alphaSize = alpha;
        depthSize = depth;
        stencilSize = stencil;
    }
}
