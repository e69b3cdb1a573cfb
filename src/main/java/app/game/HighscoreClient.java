/*
 * Builds a signed highscore request for one map and screen size, runs it through a
 * HighscoreLoader, and holds the score lists that the loader writes back. requestHighscores takes
 * the shared query from buildQuery and appends the player's best score, name and chosen radius
 * scope. It then adds an MD5 checksum over the URL plus a KeySigner signature, so KeySigner needs
 * a key before any request. The list setters, the getter and the failed/requested flags are
 * synchronized so the loader's writes and callers' reads do not interleave.
 */
package app.game;

import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Object which contains the data it needs to request highscores and the data that it receives. 
 */
public final class HighscoreClient
{
    private final int mapId;
    private final int width;
    private final int height;
    private boolean failed;
    private final ArrayList cityScores = new ArrayList();
    private final ArrayList highscores = new ArrayList();
    /**
     * One session id per process, written in base 36 from System.nanoTime and sent with every
     * query built here.
     */
    private static final String sessionId = Long.toString(System.nanoTime(), Character.MAX_RADIX);
    /**
     * Set after the loader has been awaited without a URL error; failed is set separately, by the
     * loader or by a malformed URL, so both flags can be true at once.
     */
    private boolean requested;
    private final ArrayList countryScores = new ArrayList();

    public HighscoreClient(int mapId, int width, int height)
    {
        this.mapId = mapId;
        this.width = width;
        this.height = height;
    }
    
	public final void requestHighscores()
    {
        // The query starts with &map=, so the address reads ?&map=...; the score, name and type
        // parameters follow it.
        String query = buildQuery(mapId, width, height);
        String scoreParams = "&score=" + HighscorePrefs.getAllTimeGreatestScore(mapId) + "&name=" + urlEncode(HighscorePrefs.getHighscoreName(""));
        query = query + scoreParams;
        String address = "http://scores.example/highscore/php/getHighscores.php?" + query;
        RadiusScope scope = HighscorePrefs.getHighscoreRadius();
        String scopeName;
        // Maps each RadiusScope to the type value sent to the server; any constant not listed
        // throws instead of sending an unknown type.
        switch(scope)
        {
        case Country:
            scopeName = "country";
            break;
        case ZipCode:
            scopeName = "zipcode";
            break;
        case City:
            scopeName = "city";
            break;
        case Global:
        	scopeName = "global";
        	break;
        default:
            throw new RuntimeException("" + scope);
        }
        address = address + "&type=" + scopeName;
        // The checksum must be appended last, because it covers every parameter already in the
        // address.
        address = address + buildChecksum(address);
        try
        {
            URL url = new URL(address);
            // Type 0 makes the loader store its results through setHighscores.
            HighscoreLoader hsLoader = new HighscoreLoader(this, url, 0, mapId);
            hsLoader.execute(null, new Void[0]);
            hsLoader.await();
            // Runs only after await returns, and also when the loader itself marked the request
            // failed.
            markRequested();
        } catch(MalformedURLException ex) {
			markFailed();
			if (DebugFlags.enabled) Log.e("GameStudio", "Url: url", ex);
		}
    }

    /**
     * Returns the internal list itself, so callers see later replacements made by setHighscores.
     */
    public final synchronized ArrayList getHighscores()
    {
        return highscores;
    }

    /**
	 * @param mapId The map id.
	 * @param width The screen width.
	 * @param height The screen height.
	 */
	public static String buildQuery(final int mapId, final int width, final int height) {
		// Shared by highscore and rank requests; values from preferences and location are
		// URL-encoded, while the SDK level, size and version code are appended as they are.
		String map = urlEncode("" + mapId);
        String build = Build.VERSION.SDK;
        String params = "&api=" + build + 
                   "&game=6&width=" + width + "&height=" + height;
        params = params + "&sessionid=" + sessionId + "&deviceid=" + urlEncode(HighscorePrefs.getOrCreateCustomerId());
        String country = urlEncode(LocationResolver.getInstance().country);
        params = params + "&country=" + country;
        String city = urlEncode(LocationResolver.getInstance().city);
        params = params + "&city=" + city;
        String zipcode = urlEncode(LocationResolver.getInstance().postalCode);
        params = params + "&zipcode=" + zipcode;
        params = params + "&versioncode=" + AppInfo.versionCode;
        return "&map=" + map + params;
	}

    private static String urlEncode(final String p)
    {
        try
        {
            // On a missing UTF-8 encoding, the raw value is returned with an error parameter
            // appended, so the request still goes out and carries the error.
            return URLEncoder.encode(p, "UTF-8");
        } catch(UnsupportedEncodingException e) {
        	if (DebugFlags.enabled) Log.e("GameStudio", "UTF-8 encoding not supported on this platform", e);
        	return p + "&error=UTF8_Not_Available"; 
        }
    }

    /**
     * Replaces the contents in place, so the list returned by getHighscores stays the same object.
     */
    final synchronized void setHighscores(final ArrayList scores)
    {
        highscores.clear();
        highscores.addAll(scores);
    }

    final synchronized void setCountryScores(final ArrayList hs)
    {
        countryScores.clear();
        countryScores.addAll(hs);
    }

    final synchronized void setCityScores(final ArrayList hs)
    {
        cityScores.clear();
        cityScores.addAll(hs);
    }

	static String buildChecksum(final String url) {
		// The KeySigner signature is appended to the URL text and the whole string is hashed with
		// MD5; the result is a ready-to-append &checksum= parameter, or an error parameter when
		// UTF-8 is missing.
		String key = KeySigner.sign("");
		String signedText = url + key;
        String checksum = "";
        byte bytesOfMessage[] = null;
        try
        {
            bytesOfMessage = signedText.getBytes("UTF-8");
        } catch(UnsupportedEncodingException e) {
			if (DebugFlags.enabled) Log.e("GameStudio", "UTF-8 encoding not supported on this platform", e);
			checksum += "&error=UTF8_Not_Available";
			return checksum;
		}
        byte ret[] = null;
        try {
			MessageDigest m = MessageDigest.getInstance("MD5");
            m.reset();
            m.update(bytesOfMessage);
            ret = m.digest();
        }
        catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        checksum = toHex(ret);
        // A 16-byte MD5 digest gives 32 hex digits, so any other length aborts the request.
        if(checksum.length() != 32)
            throw new RuntimeException("computation, l=" + checksum.length());
        checksum = "&checksum=" + checksum;
		return checksum;
	}

	private static String toHex(final byte[] buffer) {
		String s = null;
        String a[] = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
            "e", "f"
        };
        // c is char 16, so c - 1 = 15 masks the shifted high nibble; for byte 0xA5 the two lookups
        // give a then 5. A null or empty buffer returns null.
        char c = '\020';
        if(buffer != null && buffer.length > 0)
        {
            StringBuffer strbuf = new StringBuffer(buffer.length * 2);
            for(int i = 0; i < buffer.length; i++)
            {
                int temp = buffer[i] & 0xf0;
                byte pos = (byte)(temp >>> 4);
                pos &= c - 1;
                strbuf.append(a[pos]);
                pos = (byte)(buffer[i] & 0xf);
                strbuf.append(a[pos]);
            }

            s = new String(strbuf);
        }
		return s;
	}
    
    public final synchronized void markFailed()
    {
        failed = true;
    }
    
    public final synchronized boolean isFailed()
    {
        return failed;
    }

    public final synchronized boolean isRequested()
    {
        return requested;
    }
    
    private synchronized void markRequested()
    {
        requested = true;
    }
}
