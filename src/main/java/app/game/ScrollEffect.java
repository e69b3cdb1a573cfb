package app.game;

public final class ScrollEffect extends Effect {
	private final int offsetX;
	private final int offsetY;

	public ScrollEffect(GameContext game) {
        super(game);
		// The texture height and width are stored crosswise: offsetX from the score height,
		// offsetY from the fps width.
		this.offsetX = Globals.hudTextures.scoreTexture.height + 2;
		this.offsetY = Globals.hudTextures.fpsTexture.width + 2;
	}

	public final void update() {
		// Shows the fps counter only while scrolling is on and the mission is not complete.
		if (Globals.showFps && !this.game.isMissionComplete()) {
            final HudTextures tex = Globals.hudTextures;
            HudTextures.drawTexture(tex.fpsTexture, 2.0f, this.offsetX);
			tex.drawNumber(FrameTimer.getWindowFps(), this.offsetY, this.offsetX);
		}
	}
}
