/*
 * Downloads the rank table for one map on its own thread and parses it into a shared RankTable
 * with parseRanks. When the table ends up loaded, it caches the raw text in HighscorePrefs under
 * the map id. An IOException leaves the table as it was; any other exception is logged when
 * DebugFlags.enabled is set and clears the table.
 */
package app.game;

import android.util.Log;

import java.io.IOException;
import java.net.URL;

public final class RankFetchThread extends Thread
{
    private final RankTable table;
    private final URL url;
    private final int mapId;
    
    public RankFetchThread(final RankTable table, final URL url, final int mapId) {
        super();
        this.table = table;
        this.url = url;
        this.mapId = mapId;
    }
    
    @Override
    public final void run() {
        try {
            final StringBuffer dataBuffer = HighscoreLoader.readUrl(this.url);
            parseRanks(this.table, dataBuffer.toString());
            if (this.table.isLoaded()) {
                HighscorePrefs.cacheRanks(this.mapId, dataBuffer.toString());
            }
        }
        catch (IOException ex) {}
        catch (Exception e) {
            if (DebugFlags.enabled) {
                Log.e("SampleStudio", "Url: " + this.url, e);
            }
            this.table.clear();
        }
    }
    
    
    // Expects "rank,percentile,rank,percentile,...,topscore"; returns false if the response reports an error.
    public static boolean parseRanks(final RankTable table, final String rankString) {
        if (rankString.contains("Error")) {
            return false;
        }
        final String[] tokens = rankString.split(",");
        // An empty first token, as from an empty response, leaves the table untouched and still
        // returns true.
        if (!tokens[0].equals("")) {
            // "100,10,200,50,9999" has 5 tokens, so n = 2, ranks are {100, 200}, percentiles are
            // {10, 50} and the top score is 9999; with an even token count n rounds down and the
            // last token is ignored.
            final int n = (tokens.length - 1) / 2;
            final int[] newRanks = new int[n];
            final int[] newPercentiles = new int[newRanks.length];
            int index = 0;
            try {
                for (int i = 0; index < tokens.length - 1 && i < newRanks.length; ++i) {
                    newRanks[i] = Integer.parseInt(tokens[index++].trim());
                    newPercentiles[i] = Integer.parseInt(tokens[index++].trim());
                }
                final int topScore = Integer.parseInt(tokens[index++].trim());
                table.setData(newRanks, newPercentiles, topScore);
            }
            catch (NumberFormatException e) {
                if (DebugFlags.enabled) {
                    Log.e("SampleStudio", "Invalid number when parsing ranks");
                }
                table.clear();
            }
        }
        return true;
    }
}
