package app.game;

public final class ScrollEffect extends Effect {
	private final int fpsY;
	private final int numberX;

	public ScrollEffect(GameContext game) {
        super(game);
		// The fps row sits below the score text, and its number right of the fps label.
		this.fpsY = Globals.hudTextures.scoreTexture.height + 2;
		this.numberX = Globals.hudTextures.fpsTexture.width + 2;
	}

	public final void update() {
		// Shows the fps counter only while the show-fps setting is on and the mission is not complete.
		if (Globals.showFps && !this.game.isMissionComplete()) {
            final HudTextures tex = Globals.hudTextures;
            HudTextures.drawTexture(tex.fpsTexture, 2.0f, this.fpsY);
			tex.drawNumber(FrameTimer.getWindowFps(), this.numberX, this.fpsY);
		}
	}
}
