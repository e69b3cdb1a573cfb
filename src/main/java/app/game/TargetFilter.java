package app.game;

/**
 * Decides which aircraft a runway or helipad takes.
 */
public interface TargetFilter {
    /**
     * Whether a path of this type may be ended here.
     */
    boolean matches(AircraftType type);

    /**
     * Whether an aircraft of this type and color is taken when it arrives.
     */
    boolean accepts(AircraftType type, int color);

    /**
     * True when any aircraft is taken.
     */
    boolean isAny();
}
