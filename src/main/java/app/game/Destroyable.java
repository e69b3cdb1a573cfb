package app.game;

/**
 * Something that is destroyed together with the activity it was registered with.
 */
public interface Destroyable {
    void destroy();
}
