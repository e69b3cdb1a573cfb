/*
 * Picks an EGL config by requested channel sizes. The constructor builds an attribute list of all
 * six sizes for the base chooser's query, and chooseBestConfig then ranks the configs that come
 * back. A config must have at least the requested depth and stencil bits; among those, the one
 * whose red, green, blue and alpha sizes are nearest the request wins. On SDK version 8 or lower,
 * the surface holder's pixel format is then set to match the winner.
 */
package app.game;

import android.graphics.PixelFormat;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ComponentSizeChooser extends EglConfigChooserBase
{

    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;
    /**
     * One-element buffer reused by every attribute query of this instance.
     */
    private final int attribValue[];
    final GLSurfaceView surfaceView;

    public ComponentSizeChooser(GLSurfaceView glSurfaceView, int red, int green, int blue, int alpha, int depth, int stencil)
    {
        // The list ends with EGL_NONE, which the base constructor relies on when it appends a
        // renderable type.
        super(glSurfaceView, new int[] {
            EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue, EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth, 
            EGL10.EGL_STENCIL_SIZE, stencil, EGL10.EGL_NONE
        });
        attribValue = new int[1];
        surfaceView = glSurfaceView;
        redSize = red;
        greenSize = green;
        blueSize = blue;
        alphaSize = alpha;
        depthSize = depth;
        stencilSize = stencil;
    }

    @Override
    public EGLConfig chooseBestConfig(EGL10 egl10, EGLDisplay egldisplay, EGLConfig aeglconfig[])
    {
        EGLConfig egltheEventualConfig = null;
        // Starts at the largest int so the first qualifying config always wins its comparison.
        int bestDistance = 0x7fffffff;
        for (int j = 0; j < aeglconfig.length; j++)
        {
            EGLConfig eglvalue = aeglconfig[j];
            int depth = getConfigAttrib(egl10, egldisplay, eglvalue, EGL10.EGL_DEPTH_SIZE);
            int stencil = getConfigAttrib(egl10, egldisplay, eglvalue, EGL10.EGL_STENCIL_SIZE);
            // Configs short on depth or stencil are skipped; if none qualifies, the result stays
            // null and chooseConfig throws.
            if (depth >= depthSize && stencil >= stencilSize)
            {
                int red = getConfigAttrib(egl10, egldisplay, eglvalue, EGL10.EGL_RED_SIZE);
                int green = getConfigAttrib(egl10, egldisplay, eglvalue, EGL10.EGL_GREEN_SIZE);
                int blue = getConfigAttrib(egl10, egldisplay, eglvalue, EGL10.EGL_BLUE_SIZE);
                int alpha = getConfigAttrib(egl10, egldisplay, eglvalue, EGL10.EGL_ALPHA_SIZE);
                // This is a sum of absolute differences. For example, asking for 5,6,5,0 against
                // an 8,8,8,8 config gives 3+2+3+8 = 16, so extra bits cost as much as missing
                // ones.
                int distance = Math.abs(red - redSize) + Math.abs(green - greenSize) + Math.abs(blue - blueSize) + Math.abs(alpha - alphaSize);
                // Strict less-than keeps the earliest config when two configs tie.
                if (distance < bestDistance)
                {
                    bestDistance = distance;
                    egltheEventualConfig = eglvalue;
                }
            }
        }

        // older platforms need the surface pixel format set to match the config
        if (GLSurfaceView.getSdkVersion() <= 8 && egltheEventualConfig != null)
        {
            int red = getConfigAttrib(egl10, egldisplay, egltheEventualConfig, EGL10.EGL_RED_SIZE);
            int green = getConfigAttrib(egl10, egldisplay, egltheEventualConfig, EGL10.EGL_GREEN_SIZE);
            int blue = getConfigAttrib(egl10, egldisplay, egltheEventualConfig, EGL10.EGL_BLUE_SIZE);
            int alpha = getConfigAttrib(egl10, egldisplay, egltheEventualConfig, EGL10.EGL_ALPHA_SIZE);
            int format;
            // Without alpha, only an exact 8/8/8 config maps to RGB_888, and anything else falls
            // back to RGB_565.
            if (alpha == 0)
            {
                if (red == 8 && green == 8 && blue == 8)
                {
                    format = PixelFormat.RGB_888;
                } else
                {
                    format = PixelFormat.RGB_565;
                }
            } else
            if (red == 8 && green == 8 && blue == 8)
            {
                format = PixelFormat.RGBA_8888;
            } else
            if (red == 5 && green == 5 && blue == 5)
            {
                format = PixelFormat.RGBA_5551;
            } else
            if (alpha > 1)
            {
                // More than one alpha bit gives TRANSLUCENT, while a single bit falls to
                // TRANSPARENT.
                format = PixelFormat.TRANSLUCENT;
            } else
            {
                format = PixelFormat.TRANSPARENT;
            }
            surfaceView.getHolder().setFormat(format);
        }
        return egltheEventualConfig;
    }

    private int getConfigAttrib(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig, int i)
    {
        // A failed query reads as 0, which counts as zero bits in both the depth/stencil filter
        // and the distance.
        if (egl10.eglGetConfigAttrib(egldisplay, eglconfig, i, attribValue))
        {
            return attribValue[0];
        } else
        {
            return 0;
        }
    }
}
