package app.game;

/**
 * The ads kept ready for the current session.
 */
public final class AdCache implements Cache {
}
