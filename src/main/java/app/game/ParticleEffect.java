/*
 * While touch controls are enabled, each frame emits every control's sprite centred at its
 * position with priority 100, then calls that control's own render.
 */
package app.game;

public final class ParticleEffect extends Effect {
	public ParticleEffect(GameContext game) {
        super(game);
	}

	public final void update() {
		TouchControlList touches = this.game.getEventManager();
		if (touches.enabled) {
			for (int i = 0; i < touches.count; i++) {
				TouchControl control = touches.controls[i];
				DrawableBitmap d = (DrawableBitmap) Globals.spritePools.bitmapPool.obtain();
				d.setTexture(control.getSprite());
				d.setCentered(true);
				Globals.particlePool.emit(d, control.x, control.y, 100);
				touches.controls[i].render();
			}
		}
	}
}
