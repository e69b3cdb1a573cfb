/*
 * Sets up the scrolling cargo version of the green fields map on the scaled and cropped base.
 * After the base setup, setupLevel adds two cargo paths that reuse the main segments of
 * GreenFieldsMap's paths. It also adds five aircraft types, all sized by scaleX.
 */
package dk.lantevik.aircontrolfull.game.aircontrol;

import app.game.AircraftType;
import app.game.MapDefinition;
import app.game.MapType;
import app.game.ShotPath;
import app.game.SingleTargetFilter;
import app.game.TextureFactory;
import app.game.Sprites;

import dk.lantevik.aircontrolfull.R;

public class GreenFieldsCargoMap extends ScaledAndCroppedMap {
	private static final int[] spawnCounts = { 4, 4, 6, 6, 6 };
	private static final int[] spawnScores = { 3000, 5000, 6000, 6500, 7000, 7000, 7000, 7000, 6500, 6000, 5500, 5000, 4500,
			4000 };
	private static final int[] spawnDelays = { 6000, 5500, 5500, 5500, 5000, 5000, 5000 };
	private static final int[] cargoWaves = { 1, 4 };

	public GreenFieldsCargoMap() {
		super(MapType.CargoMap, R.string.map_title_green_fields_cargo, false, R.raw.map_greenfields, 480);
	}

	@Override
	protected final void setupLevel(final int w, final int h, final TextureFactory textureFactory) {
		// Must run before the inherited scale and offset fields are copied below.
		super.setupLevel(w, h, textureFactory);
		
		// A new array is made on each setup, unlike GreenFieldsMap's shared COLORS constant.
		colors = new int[] { -1090319, -12461239, -959377, -12997924 };
		

		final int offsetX = this.offsetX;
		final float scaleX = this.scaleX;
		final float scaleY = this.scaleY;

		// These are the same coordinates as the first segments of GreenFieldsMap's two paths. Each
		// path here gets its own SingleTargetFilter.
		waves = new ShotPath[] { new ShotPath(282, 177, 441, 177, offsetX, scaleX * scaleY, scaleX, new SingleTargetFilter()),
				new ShotPath(446, 334, 538, 254, offsetX, scaleX * scaleY, scaleX, new SingleTargetFilter()) };

		// Sprites here scale by scaleX alone.
		final float spriteScale = this.scaleX;
		final AircraftType human = new AircraftType(2, 0, 1 + 0.05f, 15, 0, spriteScale, Sprites.get(Sprites.HUMAN));
		final AircraftType cargo1 = new AircraftType(2, 2, 1 + 0.05f, 15, 0, spriteScale, Sprites.get(Sprites.CARGO));
		final AircraftType tank = new AircraftType(2, 0, 1 + .05f, 11, 0, spriteScale, Sprites.get(Sprites.TANK));

		planes = new AircraftType[] { 
				new AircraftType(2, 6, 1 + .05f, 12, 0, spriteScale, Sprites.get(Sprites.CARGO_PLANE_1)),
				new AircraftType(2, 10, 1 + .05f, 12, 0, spriteScale, Sprites.get(Sprites.CARGO_PLANE_2)),
				human, cargo1, tank
		};
	}

	@Override
	public final int getMaxWaves() {
		return 30;
	}

	@Override
	public final int getTimeLimit() {
		return 30;
	}

	@Override
	public final int[] getSpawnDelays() {
		return spawnDelays;
	}

	@Override
	public final int[] getSpawnScores() {
		return spawnScores;
	}

	@Override
	public final int[] getSpawnCounts() {
		return spawnCounts;
	}

	@Override
	public final int[] getColors() {
		// Returns cargoWaves {1, 4}, not the colors array set in setupLevel.
		return cargoWaves;
	}

	@Override
	public final boolean isScrolling() {
		return true;
	}

	@Override
	public final MapDefinition getNextMap() {
		// Throws on every call; no hasNextMap override is declared here.
		throw new UnsupportedOperationException();
	}
}
