package app.game;

/**
 * Callback interface for the outcome of a highscore request.
 */
public interface HighscoreListener
{
    public abstract void onSuccess();

    public abstract void onFailure();
}
