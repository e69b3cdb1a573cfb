package app.game;

/**
 * Draws one sprite each frame. The colour is stored but never used when drawing.
 */
public final class SpriteEffect extends Effect {
	private final Integer color;
	private final Texture sprite;
	private final int layer;
	private final float x;
	private final float y;
	private final float scaleX;
	private final float scaleY;

	public SpriteEffect(GameContext game, Integer color, Texture sprite, int layer, float x, float y, float scaleX, float scaleY) {
		super(game);
		this.sprite = sprite;
		this.color = color;
		this.layer = layer;
		this.x = x;
		this.y = y;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public final void update() {
		DrawableBitmap d = (DrawableBitmap) Globals.spritePools.bitmapPool.obtain();
		d.setTexture(this.sprite);
		if (this.scaleX != 1.0f) {
			d.setScale(this.scaleX);
		}
		// scaleY is applied as opacity, not as vertical scale; 1.0 leaves the default.
		if (this.scaleY != 1.0f) {
			d.setOpacity(this.scaleY);
		}
		Globals.particlePool.emit(d, this.x, this.y, this.layer);
	}
}
