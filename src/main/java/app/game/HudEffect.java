/*
 * Draws the HUD's top row each frame while enabled. The score label and the flight counter's value
 * sit at the left, and the high-score label and best score at the right.
 */
package app.game;

public final class HudEffect extends Effect {
	private final int digitCount;
	private final int margin;
	public boolean enabled;
	private final int padding;
	private final float topY;
	private final float leftX;
	private final float rightX;
	private final int scoreX;
	private final GameEngine engine;

	public HudEffect(GameEngine engine) {
		super(engine);
		this.digitCount = 4;
		this.margin = 2;
		this.enabled = true;
		HudTextures atlas = Globals.hudTextures;
		this.engine = engine;
		this.topY = 2.0f;
		this.padding = 2;
		this.scoreX = this.padding + atlas.scoreTexture.width;
		// The right number starts far enough from the edge for four digits plus the 2-pixel
		// margin, and the high-score label sits just left of it. With width 480 and digit width
		// 10, rightX is 480-2-40=438.
		this.rightX = engine.world.screenWidth - this.margin - atlas.getDigitWidth() * this.digitCount;
		this.leftX = this.rightX - atlas.highScoreTexture.width;
	}

	public final void update() {
		if (this.enabled) {
			HudTextures atlas = Globals.hudTextures;
			// Labels and numbers share one row, topY below the top edge.
			HudTextures.drawTexture(atlas.scoreTexture, this.padding, this.topY);
			atlas.drawNumberPlain(this.engine.flightCounter.getValue(), this.scoreX, this.topY);
			HudTextures.drawTexture(atlas.highScoreTexture, this.leftX, this.topY);
			atlas.drawNumberPlain(this.engine.bestScore, this.rightX, this.topY);
		}
	}
}
