/*
 * Aircraft kind with color index 3, flagged heavy, that GameEngine greets with its own sound when
 * it spawns as the special type.
 */
package app.game;

public final class HeavyAircraftType extends AircraftType {
    public HeavyAircraftType(float freq, int wave, float speed, float altitude,
                             float turnRate, float dim, Texture[] sprites,
                             Texture... rest) {
        super(freq, wave, speed, altitude, 3, turnRate, dim, sprites, rest);
        // Set after super, replacing the scaled altitude copied there; altitude itself stays
        // scaled.
        currentAltitude = 5;
        heavy = true;
    }

    @Override
    public final int nextSpawnCount() {
        // Here frequency sets the gap between special waves: a frequency of 4 gives 4 or 5.
        return (int) this.frequency + BuildFlags.sharedRandom.nextInt(2);
    }
}
