package app.game;

import dk.lantevik.util.XorShiftRandom;

/**
 * Holds an int encoded with a random factor and offset, so the plain value
 * is not stored directly in memory. Re-encoded with new random numbers on every write.
 */
public final class MaskedCounter {
	private final XorShiftRandom random = new XorShiftRandom();
	private long encoded;
	private int factor;
	private int offset;

	public MaskedCounter() {
		setValue(0);
	}

	public MaskedCounter(int value) {
		setValue(value);
	}

	public MaskedCounter(MaskedCounter value) {
		setValue(value.getValue());
	}

	// factor lies in -20001 .. -10002
	public synchronized final void setValue(int value) {
		// factor is never zero, so decoding can always divide by it. offset lies in 0..9999.
		factor = random.nextInt(10000) - 20001;
		offset = random.nextInt(10000);
		// Computing the product in long keeps it from overflowing for any int value.
		encoded = (long) factor * value + offset;
	}

	public synchronized final int getValue() {
		// Division is exact because encoded - offset is always a multiple of factor.
		return (int) ((encoded - offset) / factor);
	}

	/**
	 * The read and the write happen under one lock, so concurrent increments are not lost.
	 */
	public synchronized final void increment() {
		setValue(getValue() + 1);
	}

	public synchronized final void decrement() {
		setValue(getValue() - 1);
	}

	@Override
	public synchronized final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + getValue();
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MaskedCounter other = (MaskedCounter) obj;
		if (getValue() != other.getValue())
			return false;
		return true;
	}
}
