/*
 * Downloads a highscore response, splits it into four-line records and hands the parsed
 * HighscoreEntry list to the HighscoreClient. The type picks the setter: 0 for the main list, 1
 * for city scores, 2 for country scores. Ranks follow response order, starting at 1. A failure
 * while reading or parsing marks the client failed and leaves its lists unchanged.
 */
package app.game;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Background task for fetching and parsing highscore data from the server.
 */
public final class HighscoreLoader extends BackgroundTaskBase
{
    private final HighscoreClient session;
    private final URL url;
    private final int type;
    private final int mapId;

    @Override
    protected final Object runInBackground(Object[] param)
    {
        return fetchAndParse();
    }

    public HighscoreLoader(HighscoreClient session, URL url, int type, int mapId)
    {
        // Rejects any type other than 0, 1 or 2, so the setter choice after parsing always has a
        // target.
        if (type != 0 && type != 2 && type != 1)
        {
            throw new IllegalArgumentException("received type: " + type);
        }
        this.session = session;
        this.url = url;
        this.type = type;
        this.mapId = mapId;
    }

    private Void fetchAndParse()
    {
        try
        {
            StringBuffer resp = readUrl(url);
            String respTxt = resp.toString();
            ArrayList scores;
            scores = new ArrayList();
            String lines[] = respTxt.split("\n");
            int rank = 1;
            // Each entry spans four lines: name, score, place, date
            for (int i = 0; i < lines.length - 1; i++)
            {
                // Together with the loop's own i++, the three increments here advance i by four
                // per record; for 8 lines, records start at 0 and 4. A record cut short after two
                // or three lines reads past the array, and that exception, like a non-numeric
                // score, falls to the Exception catch.
                String name = lines[i++];
                int score = Integer.parseInt(lines[i++]);
                String place = lines[i++];
                String date = lines[i];
                HighscoreEntry hs = new HighscoreEntry(name, score, place, date, rank++, mapId);
                scores.add(hs);
            }
            // Reached only when every record parsed, so a failed load never replaces the client's
            // lists.
            if (type == 0) session.setHighscores(scores);
            else if (type == 1) session.setCityScores(scores);
            else session.setCountryScores(scores);
        } catch (IOException ioe)
        {
            session.markFailed();
        } catch (Exception ex) {
			session.markFailed();
			if (DebugFlags.enabled) Log.e("GameStudio", "Url: " + url, ex);
		}
        return null;
    }


	public static StringBuffer readUrl(final URL hsUrl) throws IOException {
		// Reads the whole response with the platform default charset and rejoins lines with \n for
		// the split in fetchAndParse; the finally block closes the reader even when reading
		// throws.
		BufferedReader reader = new BufferedReader(new InputStreamReader(hsUrl
				.openStream()), 1024);
		StringBuffer resp = new StringBuffer();
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				resp.append(line);
				resp.append("\n");
			}
		} finally {
			reader.close();
		}
		return resp;
	}
}
