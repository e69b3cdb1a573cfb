/*
 * Immutable name and count pair that EventTracker samples and EventSubmitTask sends.
 */
package app.game;

public final class EventEntry
{
    public final String name;
    public final int value;
    
    public EventEntry(final String name, final int value) {
        super();
        this.name = name;
        this.value = value;
    }
}
