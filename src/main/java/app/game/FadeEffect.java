/*
 * Draws a black texture over an area each frame, with opacity between 0 and 160 of 255 over a
 * duration in milliseconds. With fadingIn set, opacity falls from 160 to 0 and drawing then stops;
 * otherwise it rises to 160 and stays there. restart resets this state, and the clock starts
 * either at once or on the next update.
 */
package app.game;

import dk.lantevik.aircontrolfull.R;

public final class FadeEffect extends Effect {
	private final Texture texture;
	private boolean startPending;
	public long startTime;
	private float duration;
	private boolean fadingIn;
	private boolean finished;
	private boolean fullyVisible;
	private final float x;
	private final float y;
	private final float width;
	private final float height;

	public FadeEffect(GameContext game, float x, float y, float width, float height, int duration, boolean fadingIn) {
		super(game);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.texture = Globals.layerA.load(R.drawable.black);
		restart(fadingIn, duration, false);
	}

	public final void restart(boolean isFadingIn, int duration, boolean startImmediately) {
		this.finished = false;
		this.duration = duration;
		// A zero duration starts fully visible, so isDone returns true at once.
		this.fullyVisible = duration == 0;
		this.fadingIn = isFadingIn;
		if (startImmediately) {
			this.startTime = System.currentTimeMillis();
			this.startPending = false;
		} else {
			this.startPending = true;
		}
	}

	public final boolean isDone() {
		return this.finished ? true : this.fullyVisible;
	}

	public final void update() {
		if (!this.finished) {
			long t = System.currentTimeMillis();
			// Taking the start time on the first update keeps a delayed effect from skipping ahead
			// by the time that passed before it was drawn.
			if (this.startPending) {
				this.startTime = t;
				this.startPending = false;
			}
			if (this.fadingIn) {
				float a = 1.0f - (((float) (t - this.startTime)) / this.duration);
				a = Math.max(0.0f, 160.0f * a);
				drawFrame(this.x, this.y, this.width, this.height, (int) a);
				if (a <= 0.0f) {
					this.finished = true;
				}
				return;
			}
			if (this.fullyVisible) {
				drawFrame(this.x, this.y, this.width, this.height, 160);
				return;
			}
			// Example: with duration 500 and 250 ms elapsed, opacity is 80. At 500 ms or later it
			// caps at 160 and fullyVisible is set.
			float a = ((t - this.startTime) * 160L) / this.duration;
			a = Math.min(160.0f, a);
			int opacity = (int) a;
			if (opacity == 160) {
				this.fullyVisible = true;
			}
			drawFrame(this.x, this.y, this.width, this.height, opacity);
		}
	}

	private void drawFrame(float x, float y, float width, float height, int opacity8) {
		// An opacity of 160 maps to about 0.63.
		float opacity = opacity8 / 255.0f;
		DrawableBitmap d = (DrawableBitmap) Globals.spritePools.bitmapPool.obtain();
		if (d != null) {
			// Stretches the texture to span width minus x by height minus y.
			d.setScaleXY((width - x) / this.texture.width, (height - y) / this.texture.height);
			d.setTexture(this.texture);
			d.setOpacity(opacity);
			Globals.particlePool.emit(d, 0f, 0f, 200);
		}
	}
}
