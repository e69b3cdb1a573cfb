/*
 * On-screen toggle that switches the game between normal and fast speed. Each switch sends a
 * SpeedChangeEvent with the new state and swaps the icon to the other texture.
 */
package app.game;

import dk.lantevik.aircontrolfull.R;

public final class FastForwardButton extends TouchControl {

    /**
     * While fast-forward is on, the hit radius widens to the touch handler's radius: 80 density
     * units instead of 32.
     */
    private static final int ACTIVE_RADIUS = TouchInputHandler.HIT_RADIUS;
    private final Texture playTexture = Globals.layerA.load(R.drawable.igbtn_play);
    private final Texture fastForwardTexture = Globals.layerA.load(R.drawable.igbtn_fastforward);
    GameContext game;
    boolean fastForward;

    public FastForwardButton(final GameContext game, final int y) {
        // The x position and the upward y offset are both 30/480 of screen height, e.g. 30 pixels
        // on a 480-pixel-high screen.
        super((int)(game.getWorld().screenHeight * 30 / 480.0f), y - (int)(game.getWorld().screenHeight * 30 / 480.0f), Globals.layerA.load(R.drawable.igbtn_fastforward));
        this.game = game;
        fastForward = false;
    }

    @Override
    public final boolean isActive() {
        return fastForward;
    }

    @Override
    public final void onTouchDown() {
        super.onTouchDown();
        SoundManager.playSound(SoundManager.menuOptionSound);

        if (fastForward) {
            fastForward = false;
            sprite = fastForwardTexture;
            game.handleEvent(SpeedChangeEvent.obtain(game.getObjectPool(), x, y, fastForward));

            hitRadius = HIT_RADIUS;
        } else {
            enableFastForward();
        }
    }

    /**
     * Also callable directly to force fast speed without a tap or sound; it is idempotent apart
     * from re-sending the event.
     */
    public final void enableFastForward() {
        fastForward = true;
        sprite = playTexture;
        game.handleEvent(SpeedChangeEvent.obtain(game.getObjectPool(), x, y, fastForward));
        hitRadius = ACTIVE_RADIUS;
    }
}
