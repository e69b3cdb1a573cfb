package app.game;

/**
 * A place an aircraft can be sent to: a runway or a helipad.
 */
public interface Targetable {
    /**
     * The filter that decides which aircraft this place takes.
     */
    TargetFilter getFilter();
}
