/*
 * Contract for reused objects; the implementations shown clear a flag.
 */
package app.game;

public interface Resettable {
    void reset();
}
