package app.game;

/**
 * Numbers the games played.
 */
public final class GameStats {
    private GameStats() {
    }

    /**
     * The number of the game being played: the count of games finished before it, plus one.
     */
    public static int currentId() {
        // Before any game is finished the count is 0, so the first game is number 1.
        return Preferences.prefs.getInt("prefKeyNumberOfGamesPlayed", 0) + 1;
    }
}
