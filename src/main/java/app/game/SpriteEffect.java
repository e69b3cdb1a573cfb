/*
 * Emits one fixed sprite each frame at a set position and priority.
 */
package app.game;

public final class SpriteEffect extends Effect {
	private final Integer color;
	private final Texture sprite;
	private final int priority;
	private final float x;
	private final float y;
	private final float scale;
	private final float opacity;

	public SpriteEffect(GameContext game, Integer color, Texture sprite, int priority, float x, float y, float scale, float opacity) {
		super(game);
		this.sprite = sprite;
		this.color = color;
		this.priority = priority;
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.opacity = opacity;
	}

	public final void update() {
		DrawableBitmap d = (DrawableBitmap) Globals.spritePools.bitmapPool.obtain();
		d.setTexture(this.sprite);
		// A scale of exactly 1.0 skips the setScale call.
		if (this.scale != 1.0f) {
			d.setScale(this.scale);
		}
		// 1.0 leaves the default opacity.
		if (this.opacity != 1.0f) {
			d.setOpacity(this.opacity);
		}
		Globals.particlePool.emit(d, this.x, this.y, this.priority);
	}
}
