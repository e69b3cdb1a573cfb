/*
 * A target filter that picks aircraft by type from a fixed list and ignores cargo color.
 */
package app.game;

/**
 * Takes the listed aircraft types, whatever their color.
 */
public final class ArrayTargetFilter implements TargetFilter {
    private final AircraftType[] types;

    public ArrayTargetFilter(final AircraftType... types) {
        this.types = types;
    }

    @Override
    public final boolean matches(final AircraftType type) {
        // Linear scan that compares by reference; with no types given, nothing matches.
        for (AircraftType t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean accepts(final AircraftType type, final int color) {
        return matches(type);
    }

    /**
     * False even when the list holds every type.
     */
    @Override
    public final boolean isAny() {
        return false;
    }
}
