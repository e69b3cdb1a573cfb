package app.game;

/**
 * Cargo runway: takes one aircraft type carrying one cargo color, which MapSession assigns. With no
 * type assigned yet it takes any aircraft. served is set once a matching aircraft has landed, so the
 * runway can be given a new cargo.
 */
public final class SingleTargetFilter implements TargetFilter {
    public AircraftType target;
    public int index;
    public boolean served;

    @Override
    public final boolean matches(final AircraftType type) {
        // Checks the type alone and ignores color, unlike accepts.
        return target == null || target == type;
    }

    @Override
    public final boolean accepts(final AircraftType type, final int color) {
        final boolean accepted = target == null || (target == type && index == color);
        // Or-assigned, so a later refusal never clears an earlier acceptance.
        served |= accepted;
        return accepted;
    }

    @Override
    public final boolean isAny() {
        return target == null;
    }
}
