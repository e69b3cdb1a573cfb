/*
 * Queries EGL for configs that match a fixed attribute list and hands them to a subclass, which
 * chooses one. The constructor adds a renderable-type entry when the view asks for client version
 * 2. chooseConfig calls eglChooseConfig twice, first to count the matches and then to fill an
 * array of that size.
 */
package app.game;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class EglConfigChooserBase
    implements EglConfigChooser
{

    final GLSurfaceView view;
    protected int configSpec[];
    /**
     * Subclasses return the chosen config, or null to make chooseConfig throw.
     */
    abstract EGLConfig chooseBestConfig(EGL10 egl10, EGLDisplay egldisplay, EGLConfig aeglconfig[]);

    public EglConfigChooserBase(GLSurfaceView glSurfaceView, int ai[])
    {
        view = glSurfaceView;
        if (GLSurfaceView.getEglContextClientVersion(view) == 2)
        {
            // replace the terminator with EGL_RENDERABLE_TYPE = EGL_OPENGL_ES2_BIT
            int i = ai.length;
            // The new list is two slots longer. For a 13-entry list, entries 0 to 11 are copied,
            // the type pair goes to 12 and 13, and EGL_NONE goes to 14.
            int ai1[] = new int[i + 2];
            System.arraycopy(ai, 0, ai1, 0, i - 1);
            ai1[i - 1] = EGL10.EGL_RENDERABLE_TYPE;
            ai1[i] = 4;
            ai1[i + 1] = EGL10.EGL_NONE;
            ai = ai1;
        }
        configSpec = ai;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay egldisplay)
    {
        int ai[] = new int[1];
        // The first pass gives a null array and size 0, so EGL reports only the count of matching
        // configs.
        if (!egl10.eglChooseConfig(egldisplay, configSpec, null, 0, ai))
        {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int i = ai[0];

        if (i <= 0)
        {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        
        EGLConfig aeglconfig[] = new EGLConfig[i];
        if (!egl10.eglChooseConfig(egldisplay, configSpec, aeglconfig, i, ai))
        {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        EGLConfig egltheConfig = chooseBestConfig(egl10, egldisplay, aeglconfig);
        if (egltheConfig == null)
        {
            throw new IllegalArgumentException("No config chosen");
        }
        else
        {
            return egltheConfig;
        }
    }

}
