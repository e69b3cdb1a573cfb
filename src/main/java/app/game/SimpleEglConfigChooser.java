/*
 * Passes 4 as each colour size to the parent, with depth 16 or 0, then overwrites redSize,
 * greenSize and blueSize with the given values and stores surfaceView.
 */
package app.game;

import dk.lantevik.opengl.GLSurfaceView;

public final class SimpleEglConfigChooser extends ComponentSizeChooser {

    public SimpleEglConfigChooser(GLSurfaceView surfaceView, int r, int g, int b, int a, boolean withDepthBuffer) {
        super(surfaceView, 4, 4, 4, a, withDepthBuffer ? 16 : 0, 0);
        this.surfaceView = surfaceView;
        redSize = r;
        greenSize = g;
        blueSize = b;
    }

    final GLSurfaceView surfaceView;
}
