/*
 * Abstract base for GUI screens that adds an ad placement, a readiness flag and an ads-enabled
 * choice fixed at construction to GuiScreenBase. dispatchTouch turns a raw touch action code into
 * a call to onTouchDown, onTouchUp or onTouchMove, and subclasses supply update.
 */
package dk.lantevik.aircontrolfull.glguiframework;

public abstract class GLGUIScreen extends GuiScreenBase {
    public AdPlacement adPlacement = AdPlacement.None;
    public boolean ready;
    private final boolean adsEnabled;

    public GLGUIScreen(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public final void dispatchTouch(int touchAction, float x, float y) {
        // Action 0 goes to down, 1 goes to up, and any other code, negative ones included, goes to
        // move. The int casts truncate toward zero, so x = 12.9 arrives as 12.
        if (touchAction == 0) {
            this.onTouchDown((int) x, (int) y);
        } else if (touchAction == 1) {
            this.onTouchUp((int) x, (int) y);
        } else {
            this.onTouchMove((int) x, (int) y);
        }
    }

    public boolean isDismissable() {
        return true;
    }

    public abstract void update();

    public final boolean isAdsEnabled() {
        return adsEnabled;
    }

    public final boolean isReady() {
        return ready;
    }

    public enum AdPlacement {
        Top,
        Bottom,
        None
    }
}
