package dk.lantevik.aircontrolfull.glguiframework;

/**
 * Base of the GL GUI screens: receives the touches GLGUIScreen.dispatchTouch sorts out.
 */
public abstract class GuiScreenBase {

    public abstract void onTouchDown(int x, int y);

    public abstract void onTouchUp(int x, int y);

    public abstract void onTouchMove(int x, int y);
}
