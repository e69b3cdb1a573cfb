package app.game;

/**
 * Ads kept ready to show.
 */
public interface Cache {
}
