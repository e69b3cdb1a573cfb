/*
 * Sets up a fixed, non-scrolling carrier level on top of the scaled and cropped base map.
 * setupLevel builds four aircraft types plus a separate user type, groups them into target
 * filters, and attaches those filters to two ShotPath waves and two ShotPoint bases placed in map
 * coordinates. The remaining overrides return constant wave, time and spawn settings, and
 * getNextMap throws for every call.
 */
package dk.lantevik.aircontrolfull.game.aircontrol;

import android.graphics.Color;

import app.game.ArrayTargetFilter;
import app.game.AircraftType;
import app.game.MapDefinition;
import app.game.MapType;
import app.game.PathPoint;
import app.game.ShotPath;
import app.game.ShotPoint;
import app.game.Texture;
import app.game.TextureFactory;
import app.game.Sprites;

import dk.lantevik.aircontrolfull.R;

public class CarrierMap extends ScaledAndCroppedMap {
	private static final int[] spawnCounts = { 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 16 };
	private static final int[] spawnDelays = { 5500, 5000, 4500, 4000, 3750, 3500, 3300, 3100, 2950, 2800, 2650, 2500, 2400, 2300, 2200, 2100, 2000, 1950, 1900, 1875, 1850, 1825, 1800 };
	private static final int[] spawnScores = { 3000, 3000, 3500, 4000, 4250, 4500, 4500, 4500, 4000, 3500, 3500, 3500, 3250, 3250,
			3250, 3250, 3250, 3250, 3250, 3250, 3250, 3250, 3250 };
	private ArrayTargetFilter carrierSprites;
	private ArrayTargetFilter blueSprites;
	private ArrayTargetFilter cannonSprites;
	private AircraftType mainTarget;
	public static final int[] COLORS = { Color.WHITE };

	public CarrierMap() {
		super(MapType.AirControl, R.string.map_title_blue_ocean, true, R.raw.map_carrier, 480);
	}

	@Override
	protected final void setupLevel(final int screenWidth, final int screenHeight, final TextureFactory textureFactory) {
		// The base call must come first, because the scaleX, scaleY and offsetX fields are copied
		// into locals only after it has run.
		super.setupLevel(screenWidth, screenHeight, textureFactory);

		colors = COLORS;

		final float scaleX = this.scaleX;
		final float scaleY = this.scaleY;
		final int offsetX = this.offsetX;

		// user - scale to 48
		final AircraftType user = new AircraftType(2, 5, (3.5f + 1), 18, 10, scaleX, new Texture[] { Sprites
				.get(Sprites.USER_EXTRA) }, Sprites.get(Sprites.USER));
		// Each PathPoint row is given on a 48 by 48 grid, matching the size note above, and is
		// scaled by scaleX.
		user.pathPoints = new PathPoint[][] { { new PathPoint(22, 24.5f, 48, 48, 10, scaleX) }, { new PathPoint(23, 8, 48, 48, 1, scaleX) },
				{ new PathPoint(23, 40, 48, 48, 1, scaleX) }, { new PathPoint(12, 24, 48, 48, 5, scaleX) }, { new PathPoint(36, 24, 48, 48, 2, scaleX) }, { new PathPoint(39, 24, 48, 48, 1, scaleX) } };
		// The user type is left out of planes. In the shown code it is reached only through
		// carrierSprites and getDefaultPlane, and it is the one type marked heavy.
		mainTarget = user;
		mainTarget.heavy = true;

		// blue 1
		final AircraftType blue1 = new AircraftType(2, 0, .35f + 1.5f, 19, 10, scaleX, new Texture[] { Sprites
				.get(Sprites.BLUE_1_EXTRA) }, Sprites.get(Sprites.BLUE_1));
		blue1.pathPoints = new PathPoint[][] { { new PathPoint(19, 24, 48, 48, 8, scaleX) }, { new PathPoint(16, 10, 48, 48, 3, scaleX) },
				{ new PathPoint(16, 38, 48, 48, 3, scaleX) }, { new PathPoint(8, 24, 48, 48, 4, scaleX) }, { new PathPoint(35, 24, 48, 48, 2, scaleX) } };

		// blue 2
		final AircraftType blue2 = new AircraftType(2, 1, .6f + 2.0f, 22, 10, scaleX, new Texture[] { Sprites
				.get(Sprites.BLUE_2_EXTRA) }, Sprites.get(Sprites.BLUE_2));
		blue2.pathPoints = new PathPoint[][] { { new PathPoint(17, 24, 48, 48, 9.5f, scaleX) }, { new PathPoint(37, 24, 48, 48, 2, scaleX) },
				{ new PathPoint(10.5f, 37, 48, 48, 3.5f, scaleX) }, { new PathPoint(10.5f, 11, 48, 48, 3.5f, scaleX) },

		};
		// Blue waves accept both blue types, with blue2 listed first.
		blueSprites = new ArrayTargetFilter(blue2, blue1);

		// plane - scale to 64
		final AircraftType plane = new AircraftType(1.4f, 3, .25f + 1, 30, 10, scaleX, new Texture[] { Sprites
				.get(Sprites.PLANE_EXTRA) }, Sprites.get(Sprites.PLANE));
		// The plane's PathPoints use a 64 by 64 grid instead of 48, and its scale is overwritten
		// with a fixed value right after.
		plane.pathPoints = new PathPoint[][] { { new PathPoint(24, 5, 64, 64, 2, scaleX) }, { new PathPoint(24, 57, 64, 64, 2, scaleX) },
				{ new PathPoint(29, 11, 64, 64, 2, scaleX) }, { new PathPoint(29, 52, 64, 64, 2, scaleX) }, { new PathPoint(34, 32, 64, 64, 14, scaleX) } };
		plane.scale = 1.4166666F;
		// Carrier waves accept the plane and the user type together.
		carrierSprites = new ArrayTargetFilter(plane, mainTarget);

		// army - scale to 48
		final Texture[] armyExtras = new Texture[] { Sprites.get(Sprites.ARMY_EXTRA_1), Sprites.get(Sprites.ARMY_EXTRA_2), Sprites.get(Sprites.ARMY_EXTRA_3) };
		final AircraftType army = new AircraftType(2, 0, -.1f + 1, 19, 10, scaleX, armyExtras, Sprites.get(Sprites.ARMY_1), Sprites.get(Sprites.ARMY_2), Sprites.get(Sprites.ARMY_3));
		army.pathPoints = new PathPoint[][] { { new PathPoint(29.5f, 24.5f, 48, 48, 13, scaleX) }, { new PathPoint(9, 24.5f, 48, 48, 2, scaleX) },
				{ new PathPoint(13, 24.5f, 48, 48, 2, scaleX) } };
		cannonSprites = new ArrayTargetFilter(army);
		planes = new AircraftType[] { blue1, blue2, plane, army };
		// Each path and point takes map coordinates, then offsetX, the product scaleX * scaleY,
		// scaleX and a filter. The carrier path runs level at y 235, from x 297 to x 385.
		waves = new ShotPath[] { new ShotPath(297, 235, 385, 235, offsetX, scaleX * scaleY, scaleX, carrierSprites),
				new ShotPath(515, 183, 435, 218, offsetX, scaleX * scaleY, scaleX, blueSprites) };
		// Both cannon bases share one filter that holds only the army type.
		bases = new ShotPoint[] { new ShotPoint(403, 206, offsetX, scaleX * scaleY, scaleX, cannonSprites),
				new ShotPoint(544, 259, offsetX, scaleX * scaleY, scaleX, cannonSprites) };
	}

	@Override
	public final int getMaxWaves() {
		return 10;
	}

	@Override
	public final int getTimeLimit() {
		return 40;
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
	public final boolean isScrolling() {
		return false;
	}

	@Override
	public final AircraftType getDefaultPlane() {
		return mainTarget;
	}

	@Override
	public final boolean isCloudy() {
		return false;
	}

	@Override
	public final MapDefinition getNextMap() {
		// Throws UnsupportedOperationException on every call. This class declares no hasNextMap
		// override, unlike DesertMap and GreenFieldsMap, which return true there.
		throw new UnsupportedOperationException();
	}
}
