/*
 * Contract for picking one EGLConfig from a display, as implemented by EglConfigChooserBase.
 */
package app.game;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public interface EglConfigChooser
{
    public abstract EGLConfig chooseConfig(EGL10 egl10, EGLDisplay egldisplay);
}
