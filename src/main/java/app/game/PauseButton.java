/*
 * On-screen control whose tap flashes it, plays the menu sound and sends the game a ScoreEvent at
 * the control's position.
 */
package app.game;

import dk.lantevik.aircontrolfull.R;

public final class PauseButton extends TouchControl {

    GameContext game;

    public PauseButton(final GameContext game, final int x, final int y) {
        // Offset up and left from the given point by 30/480 of screen height, e.g. 45 pixels on a
        // 720-pixel-high screen.
        super(x - (int)(game.getWorld().screenHeight * 30 / 480.0f), y - (int)(game.getWorld().screenHeight * 30 / 480.0f), Globals.layerA.load(R.drawable.igbtn_pause));
        this.game = game;
    }

    @Override
    public final void onTouchDown() {
        super.onTouchDown();
        SoundManager.playSound(SoundManager.menuOptionSound);
        game.handleEvent(ScoreEvent.obtain(game.getObjectPool(), x, y));
    }
}
