/*
 * Creates and destroys EGL window surfaces with no extra attributes. An IllegalArgumentException
 * during creation is logged and turned into a null return, so callers must check for null.
 */
package app.game;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class DefaultEglWindowSurfaceFactory
    implements EglWindowSurfaceFactory
{

    @Override
    public final EGLSurface createWindowSurface(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig, Object obj)
    {
        EGLSurface eglsurface = null;
        try
        {
            // obj is the native window handed over by the caller, and the null attribute list
            // means EGL defaults.
            eglsurface = egl10.eglCreateWindowSurface(egldisplay, eglconfig, obj, null);
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            Log.e("PriveMex", "eglCreateWindowSurface", illegalargumentexception);
        }
        return eglsurface;
    }

    @Override
    public final void destroySurface(EGL10 egl10, EGLDisplay egldisplay, EGLSurface eglsurface)
    {
        egl10.eglDestroySurface(egldisplay, eglsurface);
    }

    private DefaultEglWindowSurfaceFactory()
    {
    }

    public DefaultEglWindowSurfaceFactory(Placeholder placeholder)
    {
        this();
    }
}
