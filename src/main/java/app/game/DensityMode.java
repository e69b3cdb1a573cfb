package app.game;

/**
 * How an activity sets its display density: from the screen resolution, or as the device says.
 */
public enum DensityMode {
    /**
     * Density follows the screen resolution rather than the device's own value.
     */
    DENSITY_BY_RESOLUTION,
    DENSITY_DEFAULT
}
