package app.game;

/**
 * Holds up to 20 effects. add never grows the array, so a 21st add throws
 * ArrayIndexOutOfBoundsException.
 */
public final class EffectList {
	public Effect[] items = new Effect[20];
	public int count;

	public EffectList() {
		this.count = 0;
	}

	public final void add(Effect effect) {
		items[this.count++] = effect;
	}
}
