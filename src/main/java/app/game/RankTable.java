/*
 * Holds rank score thresholds with matching percentiles and a top score; setData fills the table
 * and clear empties it. Every method is synchronized, so a fetch thread can replace the data while
 * other threads read it. Lookups scan the ranks in order as ascending thresholds; while nothing is
 * loaded they return -1, "Unavailable", 100 or false.
 */
package app.game;

public final class RankTable
{
    private int[] ranks;
    private int[] percentiles;
    private int topScore;
    private boolean loaded;

    public RankTable()
    {
        this.topScore = Integer.MAX_VALUE;
    }

    public final synchronized void setData(final int[] ranks, final int[] percentiles, final int topScore) {
        // Both arrays are kept by reference, not copied, and must be non-null and of equal length,
        // with a non-negative top score.
        if (ranks == null || percentiles == null || ranks.length != percentiles.length || topScore < 0) {
            throw new IllegalArgumentException("Invalid data set for ranks: (ranks, percentiles, topscore)=(" + ranks + "," + percentiles + "," + topScore + ")");
        }
        this.ranks = ranks;
        this.percentiles = percentiles;
        this.topScore = topScore;
        this.loaded = true;
    }
    
    public final synchronized void clear()
    {
    	this.topScore = Integer.MAX_VALUE;
        this.ranks = null;
        this.percentiles = null;
        this.loaded = false;
    }

    /**
     * Returns the index of the last threshold not above score, clamped to 0: for ranks {100, 200,
     * 300}, score 150 gives 0, 200 gives 1, 50 gives 0 and 350 gives 2.
     */
    public final synchronized int findRankIndex(final int score) {
        if (!this.loaded) {
            return -1;
        }
        for (int i = 0; i < this.ranks.length; ++i) {
            if (score < this.ranks[i]) {
                return Math.max(i - 1, 0);
            }
        }
        return this.ranks.length - 1;
    }

    public final synchronized int getRankAt(final int index) {
        if (!this.loaded || index < 0 || index >= this.ranks.length) {
            return -1;
        }
        return this.ranks[index];
    }

    public final synchronized String getLabel(final int index) {
        if (!this.loaded) {
            return "Unavailable";
        }
        if (index < 0 || index >= this.ranks.length) {
            return "Unavailable";
        }
        // Labels come from AppInfo.ranks by the same index, so it needs at least as many entries
        // as ranks.
        return AppInfo.ranks[index];
    }


    public final synchronized int getTopPercentAt(final int index) {
        if (!this.loaded || index < 0 || index >= this.ranks.length) {
            return 100;
        }
        // A stored percentile of 90 gives 10, meaning the top 10 percent.
        return 100 - this.percentiles[index];
    }

    /**
     * For ranks {100, 200, 300}, score 150 gives 50; a score at or above 300 gives -1.
     */
    public final synchronized int getDistanceToNextRank(final int score) {
        if (!this.loaded) {
            return -1;
        }
        for (int i = 0; i < this.ranks.length; ++i) {
            if (score < this.ranks[i]) {
                return this.ranks[i] - score;
            }
        }
        return -1;
    }

    
    public final synchronized boolean isAtOrBeyondLast(final int score) {
        return this.loaded && score >= this.ranks[this.ranks.length - 1];
    }

    
    public final synchronized boolean isLastIndex(final int index) {
        return this.loaded && index == this.ranks.length - 1;
    }

    
    public final synchronized boolean isAboveTopScore(final int score) {
        // While unloaded the top score is Integer.MAX_VALUE, so this is false for every int.
        return score > this.topScore;
    }

    
    public final synchronized boolean isLoaded() {
        return this.loaded;
    }
}
