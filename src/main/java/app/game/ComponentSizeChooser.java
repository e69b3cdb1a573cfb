package app.game;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Keeps configs that meet the depth and stencil minimums, then picks the one whose color sizes are
 * closest to the request.
 */
public class ComponentSizeChooser extends EglConfigChooserBase
{

    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;
    /**
     * A single reused buffer, so attribute reads must not overlap.
     */
    private final int attribValue[];
    final GLSurfaceView surfaceView;

    public ComponentSizeChooser(GLSurfaceView glSurfaceView, int red, int green, int blue, int alpha, int depth, int stencil)
    {
        super(glSurfaceView, new int[] {
            12324, red, 12323, green, 12322, blue, 12321, alpha, 12325, depth, 
            12326, stencil, 12344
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
        int i = 0x7fffffff;
        for (int j = 0; j < aeglconfig.length; j++)
        {
            EGLConfig eglvalue = aeglconfig[j];
            int k = getConfigAttrib(egl10, egldisplay, eglvalue, 12325);
            int l = getConfigAttrib(egl10, egldisplay, eglvalue, 12326);
            // These are the attributes the constructor paired with depth and stencil. An
            // unreadable attribute counts as 0.
            if (k >= depthSize && l >= stencilSize)
            {
                int i1 = getConfigAttrib(egl10, egldisplay, eglvalue, 12324);
                int j1 = getConfigAttrib(egl10, egldisplay, eglvalue, 12323);
                int k1 = getConfigAttrib(egl10, egldisplay, eglvalue, 12322);
                int l1 = getConfigAttrib(egl10, egldisplay, eglvalue, 12321);
                // Sums the distance of each color size. Request 5,6,5,0 against 8,8,8,8 scores
                // 3+2+3+8 = 16.
                int i2 = Math.abs(i1 - redSize) + Math.abs(j1 - greenSize) + Math.abs(k1 - blueSize) + Math.abs(l1 - alphaSize);
                // Strict less-than, so the earliest config wins a tie.
                if (i2 < i)
                {
                    i = i2;
                    egltheEventualConfig = eglvalue;
                }
            }
        }

        // older platforms need the surface pixel format set to match the config
        if (GLSurfaceView.getSdkVersion() <= 8 && egltheEventualConfig != null)
        {
            int j2 = getConfigAttrib(egl10, egldisplay, egltheEventualConfig, 12324);
            int k2 = getConfigAttrib(egl10, egldisplay, egltheEventualConfig, 12323);
            int l2 = getConfigAttrib(egl10, egldisplay, egltheEventualConfig, 12322);
            int i3 = getConfigAttrib(egl10, egldisplay, egltheEventualConfig, 12321);
            int j3;
            // Chooses the surface format from the chosen config's color sizes, using separate
            // cases for no alpha, 8-bit and 5-bit color, and wider alpha.
            if (i3 == 0)
            {
                if (j2 == 8 && k2 == 8 && l2 == 8)
                {
                    j3 = 3;
                } else
                {
                    j3 = 4;
                }
            } else
            if (j2 == 8 && k2 == 8 && l2 == 8)
            {
                j3 = 1;
            } else
            if (j2 == 5 && k2 == 5 && l2 == 5)
            {
                j3 = 6;
            } else
            if (i3 > 1)
            {
                j3 = -3;
            } else
            {
                j3 = -2;
            }
            surfaceView.getHolder().setFormat(j3);
        }
        return egltheEventualConfig;
    }

    /**
     * Returns 0 when the query fails.
     */
    private int getConfigAttrib(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig, int i)
    {
        if (egl10.eglGetConfigAttrib(egldisplay, eglconfig, i, attribValue))
        {
            return attribValue[0];
        } else
        {
            return 0;
        }
    }
}
