/*
 * Creates and destroys EGL contexts for a GLSurfaceView. Creation asks for the view's client
 * version, and a failed destroy is logged and then raised as a RuntimeException.
 */
package app.game;

import android.util.Log;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class DefaultEglContextFactory
    implements EglContextFactory
{

    final GLSurfaceView view;
    private final int clientVersion;

    private DefaultEglContextFactory(GLSurfaceView glSurfaceView)
    {
        view = glSurfaceView;
        clientVersion = 12440;
    }

    public DefaultEglContextFactory(GLSurfaceView glSurfaceView, Placeholder placeholder)
    {
        this(glSurfaceView);
    }

    @Override
    public final EGLContext createContext(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig)
    {
        // Attribute list of one key/value pair closed by EGL_NONE, where the value is the view's
        // client version.
        int ai[] = new int[3];
        ai[0] = 12440;
        ai[1] = GLSurfaceView.getEglContextClientVersion(view);
        ai[2] = EGL10.EGL_NONE;
        int ai1[];
        // A client version of 0 passes a null list, which leaves the context attributes to EGL
        // defaults.
        if (GLSurfaceView.getEglContextClientVersion(view) != 0)
        {
            ai1 = ai;
        } else
        {
            ai1 = null;
        }
        // EGL_NO_CONTEXT means the new context shares objects with no other context.
        return egl10.eglCreateContext(egldisplay, eglconfig, EGL10.EGL_NO_CONTEXT, ai1);
    }
    
    @Override
    public final void destroyContext(EGL10 egl10, EGLDisplay egldisplay, EGLContext eglcontext)
    {
        // On failure, the display and context are logged before throwOnEglError raises, so the
        // caller sees an exception rather than a false return.
        if (!egl10.eglDestroyContext(egldisplay, eglcontext))
        {
            Log.e("DefaultContextFactory", (new StringBuilder("display:")).append(egldisplay).append(" context: ").append(eglcontext).toString());
            EglHelper.throwOnEglError("eglDestroyContex", egl10.eglGetError());
        }
    }
}
