/*
 * Keeps one lazily created RankTable per map id in a process-wide singleton sized to the screen.
 * On the first request for a map, it fills the table from ranks cached in preferences, or from the
 * map registry's defaults when the cached value is empty. It starts a RankFetchThread with the
 * table when parsing failed or the cache date is older than 2,419,200,000 ms. Later calls return
 * the same table object.
 */
package app.game;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Caches rank tables per map and refreshes them from the server when stale.
 */
public final class RankCache
{
    final HashMap cachedClients = new HashMap();

    private final HashMap ranks = new HashMap();
    final int width;
    final int height;
    private static RankCache instance;

    private RankCache(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public static synchronized RankCache getInstance()
    {
        if(instance == null)
            instance = new RankCache(ScreenInfo.getScreenWidth(), 
                    ScreenInfo.getScreenHeight());
        return instance;
    }

    public final RankTable getRanks(int mapId)
    {
        RankTable rank = (RankTable)ranks.get(mapId);
        if(rank == null)
        {
            rank = new RankTable();
            // The table is stored before parsing or fetching, so a repeat call for the map never
            // starts a second fetch.
            ranks.put(mapId, rank);
            String cachedRanks = HighscorePrefs.getCachedRanks(mapId);
            // Only an empty string falls back to defaults; a null from preferences skips both the
            // fallback and parsing, so parsed is false and a fetch is forced.
            if("".equals(cachedRanks))
            	cachedRanks = (String) MapRegistry.mapDefaults.get(mapId);
            boolean parsed = 
            	cachedRanks != null && cachedRanks.length() > 0 ? RankFetchThread.parseRanks(rank, cachedRanks) : false;
            long cachedRanksDate = HighscorePrefs.getCachedRanksDate(mapId)
                .getTime();
            // Refetch when nothing could be parsed or the cache is older than 28 days
            if(Calendar.getInstance().getTimeInMillis() - cachedRanksDate > 2419200000L || 
            		!parsed)
            {
                // Uses the same query as highscore requests, without the score, name, type or
                // checksum parameters.
                String address = "http://scores.example/highscore/php/getRanks.php?" + 
                    HighscoreClient.buildQuery(mapId, width, height);
                try
                {
                    URL url = new URL(address);
                    new RankFetchThread(rank, url, mapId).start();
                } catch(MalformedURLException e) {
        			// A malformed address is only logged, and the table keeps whatever the cached
        			// parse produced.
        			Log.e("GameStudio", "" + e.getMessage());
        			e.printStackTrace();
        		}
            }
        }
        return rank;
    }

}
