package dk.lantevik.highscore;

import core.Logger;
import core.SaltProvider;
import core.Settings;
import core.SettingValue;

import dk.lantevik.resources.SettingsHolder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

/** Manages the highscore related preferences. */
public final class HighscorePreferenceManager {

    /**
     * Radius used to filter the shown highscore list.
     */
    public enum Radius {

        Global, Country, City, ZipCode
    }

    /** The settings store backing these preferences */
    private static Settings settings;
    public static final Radius defaultRadius = Radius.Global;

    /**
     * Call this method once before using the other methods.
     */
    public static void init() {
        settings = SettingsHolder.getDefaultSettings();
        if (settings == null) {
            throw new IllegalStateException("Null settings");
        }
    }

    /** Returns the stored user id. */
    public static String getStoredId() {
        return HighscorePreferenceManager.settings.getId();
    }

    public static Date getCachedRanksDate(final int board) {
        return new Date(settings.getLong("dateOfCachedRanks" + board, 0L));
    }

    public static String getCachedRanks(final int board) {
        return settings.getString("cachedRanks" + board, "");
    }

    public static void setCachedRanks(final int board, final String s) {
        settings.putLong("dateOfCachedRanks" + board, Calendar.getInstance().getTimeInMillis());
        settings.putString("cachedRanks" + board, s);
    }

    /** The name the user selected for highscore submission */
    public static String getHighscoreName(final String defaultName) {
        return settings.getString("highscorename", defaultName);
    }

    public static void setHighscoreName(final String name) {
        settings.putString("highscorename", name);
    }

    /**
     * @param board board id
     * @return the all time score of the player
     */
    public static int getAllTimeGreatestScore(final int board) {
        return getSignedAllTimeScore("prefKeyAllTimeGreatestScore" + board);
    }

    /**
     * @param score The score to set as the greatest score
     * @return <code>true</code> if new preference value is set, <code>false</code> otherwise.
     */
    public static boolean updateAllTimeGreatestScore(final int score, final int board) {
        boolean changed = false;
        final String key = "prefKeyAllTimeGreatestScore" + board;
        final int allTime = getSignedAllTimeScore(key);
        if (score > allTime) {
            settings.putValue(key, new SettingValue(score));
            settings.putString(key + "_signaturePostFix", computeSignature("" + score));
            changed = true;
        }
        return changed;
    }

    public static int getHighScoreRank(final int board) {
        return settings.getInt("highScoreRank_" + board, 0);
    }

    private static int getIntSetting(final String string, final int defaultValue) {
        return settings.getInt(string, defaultValue);
    }

    /** What radius to use */
    public static Radius getRadius() {
        final int gr = getIntSetting("prefkeyhighscoreradius", defaultRadius.ordinal());
        return Radius.values()[gr];
    }

    public static void setRadius(final Radius value) {
        final int radius = value.ordinal();
        settings.putInt("prefkeyhighscoreradius", radius);
    }

    /**
     * Stores the rank if it is greater than the one already stored.
     * 
     * @param value
     * @param id
     */
    public static void updateHighScoreRank(final int value, final int id) {
        if (value > settings.getInt("highScoreRank_" + id, 0)) {
            settings.putInt("highScoreRank_" + id, value);
        }
    }

    /**
     * WARNING. This will override any previous stored value.
     * 
     * @param value
     * @param id
     */
    public static void setHighScoreRank(final int value, final int id) {
        settings.putInt("highScoreRank_" + id, value);
    }

    /** Get the user's all time score; a score not matching its stored signature counts as zero. */
    private static int getSignedAllTimeScore(final String postFix) {
        final int v = getIntSetting(postFix, 0);
        final String stored = settings.getString(postFix + "_signaturePostFix", "");
        final String current = computeSignature("" + v);

        final boolean fail = !stored.equals(current);
        final int r = fail ? 0 : v;
        if (r != 0) { // No storage of zero values.
            settings.putValue(postFix, new SettingValue(r));
        }
        return r;
    }

    private static String computeSignature(final String baseString) {
        String signature = null;

        MessageDigest md;
        byte[] buff;
        try {
            final String salt = SaltProvider.getSalt("");
            final String s = baseString + salt;

            byte[] inputBytes;
            try {
                inputBytes = s.getBytes("UTF-8");
            } catch (final UnsupportedEncodingException e1) {
                if (Logger.enabled) {
                    Logger.log("PriveMex", "UTF-8 encoding not supported on this platform", e1);
                }
                return "&error=UTF8_Not_Available";
            }

            md = MessageDigest.getInstance("");

            md.reset();
            md.update(inputBytes);
            buff = md.digest();

        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
            buff = null;
        }

        signature = toHexString(buff);

        // Must be 32 characters of output
        if (signature.length() != 32) {
            throw new RuntimeException("computation, l=" + signature.length());
        }

        return signature;
    }

    /**
     * Converts a byte array into a string of hexadecimal characters.
     * 
     * @param bytes
     *            input array
     * @return a {@link String} object
     */
    private static String toHexString(final byte[] bytes) {
        String retval = null;

        if (bytes != null && bytes.length > 0) {
            final String[] hexChars = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "", "" };

            final StringBuffer sb = new StringBuffer(bytes.length * 2);

            for (int i = 0; i < bytes.length; i++) {

                final byte ix = (byte) ((byte) (bytes[i] & 0xf0) >>> 4);

                final byte x = (byte) (ix & 0xf);
                sb.append(hexChars[x]);

                final byte x2 = (byte) (bytes[i] & 0xf);
                sb.append(hexChars[x2]);
            }

            retval = new String(sb);
        }

        return retval;
    }

}
