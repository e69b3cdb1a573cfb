package app.game;

import javax.microedition.khronos.opengles.GL;

/**
 * When set on the view, the render thread uses this GL instead of the context's, before any debug
 * wrapping.
 */
public interface GlWrapper {
    /**
     * Supplies the GL interface to use instead of the context's own.
     *
     * @return the GL interface
     */
    GL getGL();
}
