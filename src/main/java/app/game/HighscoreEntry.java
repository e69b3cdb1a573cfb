/*
 * Holds one highscore row, built either locally from a Date or from server text with a rank, and
 * formats it for display. A server row marks itself as the player's own when the name matches the
 * stored highscore name and the score equals the map's all-time best. Ordering is by descending
 * score, while equals and hashCode compare only name, score and location, ignoring rank, date and
 * isOwn.
 */
package app.game;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Data container class for highscore data.
 */
public final class HighscoreEntry implements Comparable
{
    @Override
    public int compareTo(final Object other)
    {
        // Returns -1 when this score is higher, so sorting puts the best first; for scores 500 and
        // 300, 500 sorts ahead.
        HighscoreEntry entry = (HighscoreEntry)other;
        if(entry.score < score)
            return -1;
        if(entry.score > score)
            return 1;
        else
            return 0;
    }

    /**
     * Shared by every entry and replaceable through setDateFormat; it starts as the locale's short
     * date style.
     */
    private static DateFormat dateFormat;
    private int rank;
    public String name;
    public int score;
    public String location;
    public boolean isOwn;
    private Date date;

    static
    {
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    }

    public static void setDateFormat(String format)
    {
        // A null or empty pattern keeps the current formatter.
        if(format == null || format.equals(""))
            return;
        try
        {
            // A rejected pattern is only logged, and the previous formatter stays in use.
            dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        } catch(IllegalArgumentException ex)
        {
            Log.w("GameStudio", "Android OS registered DateFormat not accepted by dateformatter, format was: '" + format + "'");
        }
    }

    public HighscoreEntry(String name, int score, String location, Date date)
    {
        this.name = name;
        this.score = score;
        this.location = location;
        this.date = date;
        // Entries created locally always count as the player's own.
        isOwn = true;
    }

    public HighscoreEntry(String name, int score, String location, String date, int rank, int mapId)
    {
        this.rank = rank;
        this.name = name;
        this.score = score;
        this.location = location;
        String ownName = HighscorePrefs.getHighscoreName("");
        int allTimeGreatestScore = HighscorePrefs.getAllTimeGreatestScore(mapId);
        // An empty stored name never matches, so no server row is marked as own until a name is
        // set.
        if(ownName.length() > 0 && name.equals(ownName) && score == allTimeGreatestScore)
            isOwn = true;
        else
            isOwn = false;
        if(date == null)
        {
            this.date = null;
            return;
        }
        try
        {
            // Server dates use the fixed pattern yyyy-MM-dd HH:mm:ss; on a failed parse the date
            // stays null, which getDateText shows as an empty string.
            this.date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(date);
        } catch(IllegalArgumentException e)
        {
            Log.e("GameStudio", "DateFormatter does not accept server format!", e);
            this.date = null;
        } catch(ParseException e)
        {
            Log.e("GameStudio", "Unable to parse date from server!", e);
            this.date = null;
        }
    }

    /**
     * @return The score.
     */
    public final String getScoreText()
    {
        return score + "";
    }

    public final String getRankText()
    {
        return rank + ". ";
    }

    /**
     * @return The formatted date.
     */
    public final String getDateText()
    {
        if(date != null)
            return dateFormat.format(date);
        else
            return "";
    }

    @Override
    public final String toString()
    {
        // Pads to fixed columns: name plus score fill 25 characters, and the spaces before
        // location and before date are 10 and 15 minus their lengths; for name Ann and score 1200,
        // 25 - 3 - 4 = 18 spaces separate them.
        int nameSpaces = 25 - name.length() - (score + "").length();
        int placeSpaces = 10 - location.length();
        String dateString = getDateText();
        int datesSpaces = 15 - dateString.length();
        return name + spaces(nameSpaces) + score + spaces(placeSpaces) + location + spaces(datesSpaces) + dateString;
    }

    private static String spaces(int x)
    {
        // Zero or negative counts, from fields longer than their column, add no padding.
        if(x <= 0)
            return "";
        StringBuffer spaces = new StringBuffer(x);
        for(int i = 0; i < x; i++)
            spaces.append(" ");

        return spaces.toString();
    }

    @Override
    public int hashCode()
    {
        int prime = 31;
        int result = 1;
        // A null name or location hashes as 0, matching equals, which treats two nulls as equal.
        result = prime * result + (location != null ? location.hashCode() : 0);
        result = prime * result + (name != null ? name.hashCode() : 0);
        result = prime * result + score;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;
        HighscoreEntry other = (HighscoreEntry)obj;
        if(location == null)
        {
            if(other.location != null)
                return false;
        } else
            if(!location.equals(other.location))
                return false;
        if(name == null)
        {
            if(other.name != null)
                return false;
        } else
            if(!name.equals(other.name))
                return false;
        return score == other.score;
    }

}
