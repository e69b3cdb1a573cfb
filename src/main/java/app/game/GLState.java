/*
 * Mirrors a few GL flags and the bound 2D texture in static fields so that enable, disable and
 * bind calls are issued only when the requested value differs from the cached one. initState must
 * run first on each new context: it stores the context and forces GL into the state the cached
 * values claim, because the setters trust the cache and skip calls that look redundant. The cache
 * stays correct only while every such change goes through this class. Crop-rectangle uploads are
 * skipped the same way, using a key stored on each Texture.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 *  Keeps track of and limits the number of times certain GL states are set. 
 */
public class GLState {
    /**
     * Public, so callers reach the context directly; it is null before initState and after
     * release, and every setter dereferences it.
     */
    public static GL10 gl = null;
    public static GL11 gl11 = null;
    /**
     * Last name passed to bindTexture; initState sets it to 0 without issuing a bind.
     */
    private static int boundTexture;
    private static boolean texture2dEnabled = false;
    private static boolean vertexArrayEnabled = false;
    private static boolean texCoordArrayEnabled = false;
    private static boolean colorArrayEnabled = false;
    /**
     * Shared scratch array that setCrop fills and setTexParameters reads straight away.
     */
    public static final int[] scratchParams = new int[4];
    
    private GLState() {
        // Can never be instanciated
    }

    /**
     * Each GL call here makes GL agree with the value just stored in the matching flag, so later
     * setters can rely on the flags.
     */
    public static final void initState(GL10 glContext) {
        gl = glContext;
        // When the new context only offers GL10, gl11 keeps whatever it held before.
        if (gl instanceof GL11) {
            gl11 = (GL11)gl;
        }
        boundTexture = 0;     
        texture2dEnabled = true;
        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        vertexArrayEnabled = false;
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        texCoordArrayEnabled = false;
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        
        colorArrayEnabled = false;
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glShadeModel(GL10.GL_FLAT);
    }
    
    public static final void release() {
        gl = null;
        gl11 = null;
    }
    
    public static final GL10 getGL() {
        return gl;
    }
    
    public static final void bindTexture(int name) {
        if (boundTexture != name) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, name);
            boundTexture = name;
        }
    }
    
    public static void setTexture2dEnabled(boolean setting) {
        if (setting != texture2dEnabled) {
            if (setting) {
                gl.glEnable(GL10.GL_TEXTURE_2D);
            }
            else {
                gl.glDisable(GL10.GL_TEXTURE_2D);
            }
            texture2dEnabled = setting;
        }
    }
    
    public static void setVertexArrayEnabled(boolean setting) {
        if (setting != vertexArrayEnabled) {
            if (setting) {
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            }
            else {
                gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            }
            vertexArrayEnabled = setting;
        }
    }
    
    public static void setTexCoordArrayEnabled(boolean setting) {
        if (setting != texCoordArrayEnabled) {
            if (setting) {
                gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            }
            else {
                gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            }
            texCoordArrayEnabled = setting;
        }
    }
    
    /**
     * Enabling per-vertex colors also switches to smooth shading so the colors are interpolated;
     * disabling returns to the flat shading initState sets.
     */
    public static void setColorArrayEnabled(boolean setting) {
        if (setting != colorArrayEnabled) {
            if (setting) {
                gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                gl.glShadeModel(GL10.GL_SMOOTH);
            }
            else {
                gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                gl.glShadeModel(GL10.GL_FLAT);
            }
            colorArrayEnabled = setting;
        }
    }

    /**
     * The key is ((p0 + p1) << 16) | ((p2 + p3) & 0xFFFF), since + binds tighter than << and &
     * tighter than |. For setCrop(64, 32) the params are {0, 32, 64, -32}, so the key is (32 <<
     * 16) | 32 = 2097184.
     */
    public static final void setTexParameters(GL10 gl, Texture texture, int[] params) {
        // Skip the call when the crop rectangle is unchanged
        int hash = params[0] + params[1] << 16 | params[2] + params[3] & 0xFFFF;
        // 0 is the value Texture.reset leaves in paramHash, so a new or reset texture always gets
        // its first upload; a computed key of 0 is sent again on every call.
        if (hash != texture.paramHash || texture.paramHash == 0) {
            ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, params, 0);
            texture.paramHash = hash;
        }
    }
    
    /**
     * The crop starts at row height with a height of -height, so the width × height region is
     * drawn vertically flipped.
     */
    public static final void setCrop(GL10 gl, Texture texture, int width, int height) {
        // Apply crop
        scratchParams[0] = 0;
        scratchParams[1] = height;
        scratchParams[2] = width;
        scratchParams[3] = -height;
        GLState.setTexParameters(gl, texture, scratchParams);    
    }
}
