package app.game;

import java.util.Random;

/**
 * This class is an implementation of the Mersenne Twister algorithm for
 * generating a sequence of uniformly distributed pseudo random int32 numbers.
 */
public final class MersenneTwister extends Random {

	private int[] state;
	private int index;
	private transient int[] seedArray;
	private boolean simpleSeed = false;

	public MersenneTwister() {
		super();
	}

	/**
	 * The random number generator is initialized with the specified seed as
	 * with setSeed(long).
	 */
	public MersenneTwister(long seed) {
		// The superclass constructor calls setSeed before this class's field initialisers run.
		// simpleSeed is still false then, so the array seeding path is used.
		super(seed);
	}

	/**
	 * If simpleSeed is true the random generator is initialized to a specific state
	 * (no randomness) - the same sequence of numbers will be generated every time.
	 * If simpleSeed is false the random generator is initialized with the seed from system nanotime.
	 */
	public MersenneTwister(boolean simpleSeed) {
		// super(0) has already seeded through the array path; seeding is redone once simpleSeed is
		// set.
		super(0);
		this.simpleSeed = simpleSeed;
		setSeed(simpleSeed ? 0x1571 : System.nanoTime());
	}

	/**
	 * Create a random number generator using an array of int32 as a seed.
	 */
	public MersenneTwister(int[] array) {
		super(0);
		initByArray(array);
	}

	/**
	 * Each word is derived from the previous one with multiplier 1812433253. This leaves index at
	 * N, so the next call to next() regenerates the whole state first.
	 */
	private final void initState(int seed) {
		if (state == null) {
			state = new int[N];
		}
		state[0] = seed;
		for (index = 1; index < N; index++) {
			state[index] = 1812433253 * (state[index - 1] ^ (state[index - 1] >>> 30)) + index;
		}
	}

	public final void setSeed(long seed) {
		if (simpleSeed) {
			initState((int) seed);
		} else {
			if (seedArray == null) {
				seedArray = new int[2];
			}
			seedArray[0] = (int) seed;
			seedArray[1] = (int) (seed >>> 32);
			initByArray(seedArray);
		}
	}

	private void initByArray(int[] ara) {
		int size = ara.length;
		if (size == 0) {
			throw new IllegalArgumentException("Seed buffer may not be empty");
		}
		// Mixing runs max(N, size) steps so that every key word and every state word take part at
		// least once.
		int l = N > size ? N : size;
		initState(19650218);

		int i = 1, j = 0;

		for (; l > 0; l--) {
			state[i] = (state[i] ^ ((state[i - 1] ^ (state[i - 1] >>> 30)) * 1664525)) + ara[j] + j;
			i++;
			j++;
			if (i >= N) {
				state[0] = state[N - 1];
				i = 1;
			}
			if (j >= size) {
				j = 0;
			}
		}

		for (int k = N - 1; k > 0; k--) {
			state[i] = (state[i] ^ ((state[i - 1] ^ (state[i - 1] >>> 30)) * 1566083941)) - i;
			i++;
			if (i >= N) {
				state[0] = state[N - 1];
				i = 1;
			}
		}
		// Setting the top bit of state[0] ensures the state is never all zero.
		state[0] = 0x80000000;
	}

	/**
	 * Regenerates all N words when the state is used up, then tempers one word. Only the top bits
	 * are returned, as Random's subclass contract expects.
	 */
	protected final int next(int bits) {
		int y;

		if (index >= N) {
			int i = 0;
			while (i < N - M) {
				y = (state[i] & 0x80000000) | (state[i + 1] & 0x7FFFFFFF);
				state[i] = state[i + M] ^ (y >>> 1) ^ mag01[y & 0x1];
				i++;
			}
			while (i < N - 1) {
				y = (state[i] & 0x80000000) | (state[i + 1] & 0x7FFFFFFF);
				state[i] = state[i + (M - N)] ^ (y >>> 1) ^ mag01[y & 0x1];
				i++;
			}
			y = (state[N - 1] & 0x80000000) | (state[0] & 0x7FFFFFFF);
			state[N - 1] = state[M - 1] ^ (y >>> 1) ^ mag01[y & 0x1];
			index = 0;
		}

		y = state[index++];
		y ^= y >>> 11;
		y ^= y << 7 & 0x9D2C5680;
		y ^= y << 15 & 0xEFC60000;
		y ^= y >>> 18;
		return y >>> (32 - bits);
	}

	/**
	 * Packs bytes little-endian, four per int; a trailing partial group fills only the low bytes.
	 * For example, 5 bytes give 2 ints, and the second holds only byte 4.
	 */
	private static int[] bytesToInts(byte[] buffer) {
		int bytesLen = buffer.length;
		int result[] = new int[(bytesLen + 3) >>> 2];

		for (int idx = 0; idx < result.length; idx++) {
			int packed = 0;
			int offs = (idx + 1) << 2;
			if (offs > bytesLen) {
				offs = bytesLen;
			}
			for (int i = --offs & 0x3; i >= 0; i--) {
				packed = packed << 8 | buffer[offs--] & 0xFF;
			}
			result[idx] = packed;
		}
		return result;
	}

	/**
	 * An empty buffer gives an empty int array, which initByArray rejects.
	 */
	public MersenneTwister(byte buffer[]) {
		this(bytesToInts(buffer));
	}

	private static final int N = 624, M = 397;
	private static final int[] mag01 = { 0x0, 0x9908b0df };
}
