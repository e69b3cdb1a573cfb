package dk.lantevik.util;

import java.util.Random;

/**
 * A {@link Random} subclass based on xorshift generators, using a 32 bit
 * state for int and float values and a 64 bit state for long and double
 * values.
 * <p>
 * A shared instance is provided for convenience; it is not thread safe.
 * 
 */
public class XorShiftRandom extends Random {

	/** 32 bit shift state. */
	private int intSeed;

	/** 64 bit shift state. */
	private long longSeed;

	/**
	 * Serialization version must be the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Shared mutable state; concurrent callers can corrupt the sequence.
	 */
	public static final XorShiftRandom shared = new XorShiftRandom();

	/**
	 * Construct a Random using the current time as a seed.
	 */
	public XorShiftRandom() {
		this(System.nanoTime());
	}

	/**
	 * Construct this class using the given seed. A seed of zero is rejected,
	 * as the shift state would stay zero.
	 * 
	 * @param seed
	 *            Seed to use, has to be non-zero.
	 */
	public XorShiftRandom(final long seed) {
		// The Random constructor calls setSeed, which this class does not override, so its own
		// state stays separate.
		super(seed);
		if (seed == 0) {
			throw new IllegalArgumentException("Seed zero not allowed");
		}
		this.longSeed = seed;
		// The 32 bit state takes the low bits of the seed, or the high bits where the low bits are all
		// zero.
		this.intSeed = (int) seed != 0 ? (int) seed : (int) (seed >>> 32);
	}

	/**
	 * Retrieve one integer as of the current state.
	 * 
	 * @return One integer.
	 */
	@Override
	protected int next(final int bits) {
		int t = intSeed;
		t ^= t << 13; // (a)
		t ^= t >>> 7; // (b)
		intSeed = t ^= t << 17; // (c)
		// With bits=32 the mask is -1 and keeps all bits.
		t &= ((1L << bits) - 1);
		return t;
	}

	/**
	 * Retrieve one integer, randomly.
	 * 
	 * @return An integer the next random state implies.
	 */
	@Override
	public int nextInt() {
		int x = intSeed;
		x ^= x << 13; // (a)
		x ^= x >>> 7; // (b)
		return intSeed =  x ^ x << 17; // (c)
	}

	/**
	 * Re-implemented here with 64 bit numbers (implemented the XOR-shift
	 * generator with 64 bit numbers).
	 */
	@Override
	public long nextLong() {
	    long x = longSeed;
		x ^= x << 21; // (a)
		x ^= x >>> 35; // (b)
		return longSeed = x ^ x << 4; // (c)
	}

	/**
	 * Retrieve one integer, randomly.
	 * 
	 * @param bound
	 *            The max bound for the next random integer.
	 * @return An integer [0..bound>
	 */
	@Override
	public int nextInt(final int bound) {
		if (bound <= 0) {
			throw new IllegalArgumentException("n must be positive");
		}

		int t = intSeed;
		t ^= t << 13; // (a)
		t ^= t >>> 7; // (b)
		t = t ^ t << 17; // (c)

		intSeed = t;

		// bound & (bound-1) is zero only for powers of two.
		final int boundMask = bound - 1;
		if ((bound & boundMask) == 0) { // i.e., bound is a power of 2
			if (bound == 1) {
				return 0;
			}

			int folded = 0;

			// s becomes log2(bound)
			int s = 0;

			if ((bound & 0xffff0000) != 0) {
				s = 16;
			}

			// Bit tests that add up the position of the single set bit; for bound 64 this gives s
			// = 4+2 = 6.
			if ((bound & 0xff00ff00) != 0) {
				s += 8;
			}
			if ((bound & 0xf0f0f0f0) != 0) {
				s += 4;
			}
			if ((bound & 0xcccccccc) != 0) {
				s += 2;
			}
			if ((bound & 0xaaaaaaaa) != 0) {
				s += 1;
			}

			// Fold the value down in chunks of s bits.
			final int bits = 32;
			// XORs successive s-bit chunks of t, so for bound 64 six chunks are combined into a
			// result below 64.
			for (int i = bits; i >= s; i -= s) {
				folded = (t & boundMask) ^ folded;
				t = t >>> s;
			}
			return folded;

		} else {
			// Clears the sign bit so the remainder cannot be negative; this carries a slight
			// modulo bias.
			final int nonNegative = t & 0x7fffffff;
			return nonNegative % bound;
		}
	}

	/**
	 * Retrieve one 24 bit mantissa float.
	 * 
	 * @return a float [0..1>
	 */
	@Override
	public float nextFloat() {
		int t = intSeed;
		t ^= t << 13;
		t ^= t >>> 7;
		intSeed = t ^= t << 17;
		// 24 bits fit exactly in a float mantissa, so the result is below 1.0.
		t = t & 0xFFFFFF;
		return t / ((float) (1 << 24));
	}

	/**
	 * Implemented using the 64 bit XOR-shift generator.
	 */
	@Override
	public double nextDouble() {
		long x = longSeed;
		x ^= x << 21; // (a)
		x ^= x >>> 35; // (b)
		longSeed = x ^= x << 4; // (c)
		// Keeps 53 bits, a full double mantissa; the result is in [0,1).
		x = x & 0x001FFFFFFFFFFFFFL;
		return x / ((double) (1L << 53));
	}

	private boolean haveNextNextGaussian = false;

	private double nextNextGaussian;

	/**
	 * An implementation of the Gaussian number generator polar method per the
	 * original java.util.Random.
	 * 
	 * @return a gaussian distributed variable.
	 */
	@Override
	public double nextGaussian() {
		double multiplier;
		if (haveNextNextGaussian) {
			haveNextNextGaussian = false;
			return nextNextGaussian;
		} else {
			double v1;
			double v2;
			double s;
			do {
				v1 = 2 * nextDouble() - 1; // between -1.0 and 1.0
				v2 = 2 * nextDouble() - 1; // between -1.0 and 1.0
				s = v1 * v1 + v2 * v2;
			} while (s >= 1 || s == 0);
			multiplier = StrictMath.sqrt(-2 * StrictMath.log(s) / s);
			nextNextGaussian = v2 * multiplier;
			// The polar method yields two values; the second is cached for the next call.
			haveNextNextGaussian = true;
			return v1 * multiplier;
		}
	}

}
