/*
 * Static access to highscore preferences: player name, radius scope, cached rank tables with
 * timestamps, best rank and signed all-time best scores. init must run first, since every other
 * method reads the prefs or context it stores. Best scores are saved next to a hex MD5 signature
 * and read back as 0 when the two no longer match.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

public final class HighscorePrefs {
	private static SharedPreferences prefs;
	private static Context context;
	public static final RadiusScope defaultRadius = RadiusScope.Global;

	public static void init(final Context context) {
		if (HighscorePrefs.context != context) {
			HighscorePrefs.context = context;
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}

	/**
	 * Prefers the system ANDROID_ID; only when it is null does it fall back to "GENERATED" plus
	 * nanoTime in base 36, saved so later calls return the same id.
	 */
	public static String getOrCreateCustomerId() {
		final String id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
		if (id != null) {
			return id;
		}

		final String prefKey = "generatedCustomerId";
		String customerId = prefs.getString(prefKey, "");
		if (customerId.length() == 0) {
			customerId = "GENERATED" + Long.toString(System.nanoTime(), 36);

			SharedPreferences.Editor editor = HighscorePrefs.prefs.edit();
			editor.putString(prefKey, customerId);
			editor.commit();
		}

		return customerId;
	}

	/**
	 * With nothing cached the stored time defaults to 0, giving a Date at the epoch.
	 */
	public static Date getCachedRanksDate(int rankId) {
		long time = prefs.getLong("dateOfCachedRanks" + rankId, 0L);
		return new Date(time);
	}

	public static String getCachedRanks(int rankId) {
		return prefs.getString("cachedRanks" + rankId, "");
	}

	/**
	 * Stores the rank text and the current time under keys suffixed with rankId, so each rank
	 * table is cached and aged separately.
	 */
	public static void cacheRanks(int rankId, String cachedRanks) {
		SharedPreferences.Editor editor = HighscorePrefs.prefs.edit();
		long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
		editor.putLong("dateOfCachedRanks" + rankId, currentTimeMillis);
		editor.putString("cachedRanks" + rankId, cachedRanks);
		editor.commit();
	}

	public static String getHighscoreName(String defaultName) {
		return prefs.getString("highscorename", defaultName);
	}

	public static void setHighscoreName(String name) {
		SharedPreferences.Editor editor = HighscorePrefs.prefs.edit();
		editor.putString("highscorename", name);
		editor.commit();
	}

	public static int getAllTimeGreatestScore(int rankId) {
		return getVerifiedScore("prefKeyAllTimeGreatestScore" + rankId);
	}

	/**
	 * Saves and returns true only when the score beats the verified stored one; the value and its
	 * signature are committed in two separate writes.
	 */
	public static boolean trySetAllTimeGreatestScore(final int score, final int rankId) {
		String key = "prefKeyAllTimeGreatestScore" + rankId;
		int greatestScore = getVerifiedScore(key);
		boolean result;
		if (score > greatestScore) {
			putIntPref(key, score);
			String signPostFix = key + "_signaturePostFix";
			String signature = computeSignature("" + score);
			final SharedPreferences.Editor editor = HighscorePrefs.prefs.edit();
			editor.putString(signPostFix, signature);
			editor.commit();
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public static int getHighScoreRank(int rankId) {
		return prefs.getInt("highScoreRank_" + rankId, 0);
	}

	private static int getIntPref(final String key, final int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	private static void putIntPref(final String key, final int value) {
		final SharedPreferences.Editor editor = HighscorePrefs.prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * The scope is stored by enum ordinal, so reordering RadiusScope changes what saved values
	 * mean; with nothing saved Global's ordinal is used.
	 */
	public static RadiusScope getHighscoreRadius() {
		return RadiusScope.values()[getIntPref("prefkeyhighscoreradius", defaultRadius.ordinal())];
	}

	public static void setHighscoreRadius(final RadiusScope radius) {
		putIntPref("prefkeyhighscoreradius", radius.ordinal());
	}

	/**
	 * Keeps the stored rank only growing; with nothing stored the baseline is 0, so a rank of 0 or
	 * less is never written.
	 */
	public static void setHighScoreRankIfHigher(int rank, int rankId) {
		int prev = prefs.getInt("highScoreRank_" + rankId, 0);
		if (rank > prev) {
			final SharedPreferences.Editor editor = HighscorePrefs.prefs.edit();
			editor.putInt("highScoreRank_" + rankId, rank);
			editor.commit();
		}
	}

	public static void setHighScoreRank(int rank, int rankId) {
		final SharedPreferences.Editor editor = HighscorePrefs.prefs.edit();
		editor.putInt("highScoreRank_" + rankId, rank);
		editor.commit();
	}

	/**
	 * A score whose signature is missing or differs from the one recomputed for the stored value
	 * reads as 0, e.g. a stored 500 with no signature returns 0.
	 */
	private static int getVerifiedScore(final String key) {
		int score = getIntPref(key, 0);
		String signPostFix = key + "_signaturePostFix";
		if (!prefs.getString(signPostFix, "").equals(computeSignature("" + score))) {
			score = 0;
		}

		return score;
	}

	/**
	 * Appends Signer.sign("") to the score text, hashes the UTF-8 bytes with MD5 and returns
	 * lowercase hex; any result other than 32 characters throws.
	 */
	private static String computeSignature(final String scoreTxt) {
		final String string = scoreTxt + Signer.sign("");
		byte[] bytes = null;
		try {
			bytes = string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			if (DebugFlags.enabled) {
				Log.e("PriveMex", "UTF-8 encoding not supported on this platform", e);
			}

			return "&error=UTF8_Not_Available";
		}

		byte[] digest = null;
		try {
			final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(bytes);
			digest = messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		String signature = toDigitString(digest);
		if (signature.length() != 32) {
			throw new RuntimeException("computation, l=" + signature.length());
		}

		return signature;
	}

	/**
	 * Turns each byte into two lowercase hex digits, high nibble first, e.g. 0x3F becomes "3f";
	 * null or empty input returns null.
	 */
	private static String toDigitString(final byte[] in) {
		String r = null;
		if (in != null && in.length > 0) {
			String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
			StringBuffer sb = new StringBuffer(in.length * 2);

			for (int i = 0; i < in.length; ++i) {
				sb.append(digits[(byte) (((byte) ((byte) (in[i] & 240) >>> 4)) & 15)]);
				sb.append(digits[(byte) (in[i] & 15)]);
			}

			r = new String(sb);
		}

		return r;
	}
}
