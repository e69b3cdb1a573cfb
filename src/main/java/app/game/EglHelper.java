/*
 * Holds the EGL objects of one rendering session and tears them down. destroySurface releases only
 * the window surface, while finish releases the context and then terminates the display. The
 * surface view is held weakly and its factories do the actual destruction, so once the view is
 * gone the references are only cleared. throwOnEglError and logEglError format EGL error codes for
 * the other EGL classes.
 */
package app.game;

import android.util.Log;

import dk.lantevik.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class EglHelper
{
    EGL10 egl;
    EGLConfig config;
    EGLContext context;
    EGLDisplay display;
    EGLSurface surface;
    final WeakReference viewRef;

    public EglHelper(WeakReference viewRef)
    {
        this.viewRef = viewRef;
    }

    final void destroySurface()
    {
        if (surface != null && surface != EGL10.EGL_NO_SURFACE)
        {
            // Unbinds the current context and surfaces first, so the surface is not current while
            // it is destroyed.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            GLSurfaceView view = (GLSurfaceView)viewRef.get();
            if (view != null)
            {
                GLSurfaceView.getEglWindowSurfaceFactory(view).destroySurface(egl, display, surface);
            }
            surface = null;
        }
    }

    public final void finish()
    {
        if (context != null)
        {
            GLSurfaceView view = (GLSurfaceView)viewRef.get();
            if (view != null)
            {
                GLSurfaceView.getEglContextFactory(view).destroyContext(egl, display, context);
            }
            // Cleared even when the view was collected, so a second finish does not try to destroy
            // the context again.
            context = null;
        }
        if (display != null)
        {
            egl.eglTerminate(display);
            display = null;
        }
    }

    public static void throwOnEglError(String function, int error)
    {
        // Always throws; this method never returns normally.
        throw new RuntimeException(buildErrorMessage(function, error));
    }

    public static void logEglError(String tag, String function, int error)
    {
        Log.w(tag, buildErrorMessage(function, error));
    }

    private static String buildErrorMessage(String function, int error)
    {
        return (new StringBuilder()).append(function).append(" failed: ").append(GlException.getErrorString(error)).toString();
    }
}
