package dk.lantevik.util;

import java.util.Random;

/**
 * This class block-caches the generated random values, unlike Random (where
 * each new random value is generated from the value before). This allows the
 * generation of 32 bit numbers in an iterator fashion.
 * 
 */
public class MersenneTwisterRandom extends Random {

	/**
	 * Keep this fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = -515082678588212038L;

	/** Which emulation mode this instance runs in. */
	private boolean compat = false;

	/** Internal state that cycles through 624 states. */
	private int mti;
	private int mt[];

	private static final int[] MAG01 = new int[] { 0x0, 0x9908b0df };

	/**
	 * Creates a new Mersenne Twister with sane defaults.
	 */
	public MersenneTwisterRandom() {
		super();
	}

	public MersenneTwisterRandom(final long seed) {
		super(seed);
	}

	/**
	 * In compat mode the seed is fixed at 5489, so the sequence repeats on every run; otherwise it
	 * is seeded from the clock.
	 */
	public MersenneTwisterRandom(final boolean compat) {
		super(0L);
		this.compat = compat;
		if (compat) {
			// setSeed reads compat, so it has to be assigned before this call.
			setSeed(5489);
		} else {
			setSeed(System.nanoTime());
		}
	}

	public MersenneTwisterRandom(final byte[] buf) {
		this(bytesToInts(buf));
	}

	/**
	 * Packs the bytes little-endian into ints, four bytes per int.
	 */
	private static int[] bytesToInts(final byte[] buf) {
		final int bufLength = buf.length;
		// Rounds up, so 5 bytes give 2 ints and the last int holds a single byte.
		final int intLength = (bufLength + 3) >>> 2;
		int[] out = new int[intLength];
		for (int i = 0; i < intLength; ++i) {
			int n = ((i + 1) << 2);
			if (n > bufLength)
				n = bufLength;
			// Starts from the highest byte of the group and shifts lower bytes in, so byte 0 ends
			// up as the least significant byte.
			int j = --n;
			int t = buf[j] & 0xFF;
			while ((j & 3) != 0) {
				t = (t << 8) | (buf[--j] & 0xFF);
			}
			out[i] = t;
		}
		return out;
	}

	/**
	 * Throws IllegalArgumentException for an empty array.
	 */
	public MersenneTwisterRandom(final int[] buf) {
		super(0L);
		initByArray(buf);
	}

	/**
	 * Initializes the state array from a single seed.
	 */
	private final void initState(final int seed) {
		// setSeed runs from the Random constructor before field initializers, so the array is
		// allocated lazily here.
		if (mt == null) {
			mt = new int[624];
		}
		mt[0] = seed;
		for (mti = 1; mti < 624; ++mti) {
			mt[mti] = (1812433253 * (mt[mti - 1] ^ (mt[mti - 1] >>> 30)) + mti);
		}
	}

	/**
	 * Sets the seed of this PRNG.
	 * 
	 * This method sets the seed according to the optional compatibility mode
	 * settings, if enabled. If the {@link #compat} mode is enabled, an int seed
	 * is set by simply converting the long to an int and using that to seed the
	 * generator. When compatibility mode is off (default), the seedBuffer
	 * content is written to the state array using the initByArray method.
	 * 
	 * @param seed
	 *            The first seed used when initializing the PRNG.
	 */
	@Override
	public final void setSeed(long seed) {
		if (compat) {
			initState((int) seed);
		} else {
			// Also lazy, because the super constructor calls setSeed before the fields are set up.
			if (seedBuffer == null)
				seedBuffer = new int[2];
			seedBuffer[0] = (int) seed;
			// Splits the long into its low and high 32 bits, so all 64 bits reach the state.
			seedBuffer[1] = (int) (seed >>> 32);
			initByArray(seedBuffer);
		}
	}

	private transient int[] seedBuffer;

	/**
	 * Initializes the state with an array of seeds. This method takes an
	 * array of ints and initializes state with a "by array" method.
	 * 
	 * @param init_key
	 *            The array of ints to use for seeding this PRNG.
	 */
	private void initByArray(final int[] init_key) {
		int i, j, k;
		final int key_length = init_key.length;
		if (key_length == 0) {
			throw new IllegalArgumentException("Seed buffer may not be empty");
		}
		final int N = 624;
		initState(19650218);
		i = 1;
		j = 0;
		// Runs at least 624 steps, and more when the key is longer, so every key word is mixed in.
		k = (N > key_length ? N : key_length);
		for (; k != 0; k--) {
			mt[i] = mt[i] ^ ((mt[i - 1] ^ (mt[i - 1] >>> 30)) * 1664525);
			mt[i] += init_key[j] + j;
			i++;
			j++;
			if (i >= N) {
				mt[0] = mt[N - 1];
				i = 1;
			}
			if (j >= key_length) {
				j = 0;
			}
		}
		for (k = N - 1; k != 0; k--) {
			mt[i] ^= (mt[i - 1] ^ (mt[i - 1] >>> 30)) * 1566083941;
			mt[i] -= i;
			i++;
			if (i >= N) {
				mt[0] = mt[N - 1];
				i = 1;
			}
		}
		// Sets the top bit, so the state can never be all zero.
		mt[0] = 1 << 31;
	}

	@Override
	protected final int next(final int bits) {

		final int N = 624;
		final int M = 397;

		int kk;
		int y;

		// The state is regenerated in one block once all 624 words have been used; seeding leaves
		// mti at 624, so the first call twists.
		if (mti >= 624) {
			final int[] mtl = mt;
			for (kk = 0; kk < N - M; ++kk) {
				y = (mtl[kk] & 0x80000000) | (mtl[kk + 1] & 0x7fffffff);
				mtl[kk] = mtl[kk + M] ^ (y >>> 1) ^ MAG01[y & 0x1];
			}
			for (; kk < N - 1; ++kk) {
				y = (mtl[kk] & 0x80000000) | (mtl[kk + 1] & 0x7fffffff);
				mtl[kk] = mtl[kk + (M - N)] ^ (y >>> 1) ^ MAG01[y & 0x1];
			}
			y = (mtl[N - 1] & 0x80000000) | (mtl[0] & 0x7fffffff);
			mtl[N - 1] = mtl[M - 1] ^ (y >>> 1) ^ MAG01[y & 0x1];
			mti = 0;
		}

		// Tempering; only the requested number of bits is returned.

		y = mt[mti++];
		y ^= y >>> 11;
		y ^= (y << 7) & 0x9d2c5680;
		y ^= (y << 15) & 0xefc60000;
		y ^= y >>> 18;

		// Keeps the highest bits, so bits=32 returns the full word.
		return y >>> (32 - bits);
	}

}
