/*
 * Sets up the scrolling green fields level on the scaled and cropped base, and getNextMap chains
 * it to its cargo variant. setupLevel builds four aircraft types in three filter groups. human and
 * cargo1 use a path with four branches, tank uses a second path whose branches end at the same
 * four points, and croc1 uses a single base.
 */
package dk.lantevik.aircontrolfull.game.aircontrol;

import app.game.AircraftType;
import app.game.ArrayTargetFilter;
import app.game.MapDefinition;
import app.game.MapType;
import app.game.ShotPath;
import app.game.ShotPoint;
import app.game.TextureFactory;
import app.game.Sprites;

import dk.lantevik.aircontrolfull.R;

public class GreenFieldsMap extends ScaledAndCroppedMap {

	private static final int[] spawnCounts = { 3, 3, 5, 6, 8, 8, 12, 13, 13, 13, 16 };
	private static final int[] spawnDelays = { 6000, 5750, 5500, 5250, 5000, 4500, 4100, 3750, 3500, 3300, 3200, 3100, 3000,
			2950, 2900, 2850, 2800, 2750, 2700, 2675 };
	private static final int[] spawnScores = { 3000, 3000, 3000, 4500, 5000, 5500, 6000, 6000, 5500, 5000, 5000, 5000, 5000,
			4500, 4500, 4500, 4500, 4500, 4500, 4000, 3500, 3000 };
	public static final int[] COLORS = new int[] { -959377, -12997924, -4076288 };

	private ArrayTargetFilter groupA;
	private ArrayTargetFilter groupB;
	private ArrayTargetFilter groupC;
	/**
	 * Group indices passed to AircraftType in setupLevel.
	 */
	private final int indexA = 0;
	private final int indexB = 1;
	private final int indexC = 2;

	public GreenFieldsMap() {
		super(MapType.AirControl, R.string.map_title_green_fields, false, R.raw.map_greenfields, 480);
	}

	@Override
	protected final void setupLevel(final int w, final int h, final TextureFactory textureFactory) {
		// Must run before the inherited scale and offset fields are copied below.
		super.setupLevel(w, h, textureFactory);

		colors = COLORS;
		final float scaleX = this.scaleX;
		// Used only in the position factor scaleX*scaleY; sprite sizes use scaleX.
		final float scaleY = this.scaleY;
		final int offsetX = this.offsetX;

		// speed is reassigned for each group, but cargo1 uses a fixed 2.4 instead.
		float speed = 1.55f;
		final AircraftType human = new AircraftType(2, 0, speed, 15, indexA, scaleX,
				Sprites.get(Sprites.HUMAN));
		final AircraftType cargo1 = new AircraftType(2, 2, 2.4f, 15, indexA, scaleX,
				Sprites.get(Sprites.CARGO));
		groupA = new ArrayTargetFilter(human, cargo1);

		speed = 1.05f;
		final AircraftType tank = new AircraftType(2, 0, speed, 11, indexB, scaleX,
				Sprites.get(Sprites.TANK));
		groupB = new ArrayTargetFilter(tank);

		speed = .81f;
		final AircraftType croc1 = new AircraftType(2, 0, speed, 10.5f, indexC,
				scaleX, Sprites.get(Sprites.CROC_1), Sprites.get(Sprites.CROC_2), Sprites.get(Sprites.CROC_3));
		groupC = new ArrayTargetFilter(croc1);

		planes = new AircraftType[] { human, cargo1, tank, croc1 };

		ShotPath path1 = new ShotPath(282, 177, 441, 177, offsetX, scaleX * scaleY, scaleX, groupA);
		// Each path1 branch starts on y 177 and ends at (631,223), (658,223), (683,231) or
		// (710,237).
		path1.addPath(new int[] { 633, 177, 640, 207, 631, 223 }, offsetX, scaleX * scaleY, scaleX);
		path1.addPath(new int[] { 666, 177, 667, 207, 658, 223 }, offsetX, scaleX * scaleY, scaleX);
		path1.addPath(new int[] { 699, 177, 697, 207, 683, 231 }, offsetX, scaleX * scaleY, scaleX);
		path1.addPath(new int[] { 702, 177, 720, 215, 710, 237 }, offsetX, scaleX * scaleY, scaleX);

		ShotPath path2 = new ShotPath(446, 334, 538, 254, offsetX, scaleX * scaleY, scaleX, groupB);
		// Each path2 branch starts at (573,223) and ends at the same four points as path1's
		// branches. The last two branches share (699,190) before they split.
		path2.addPath(new int[] { 573, 223, 633, 190, 640, 207, 631, 223 }, offsetX, scaleX * scaleY, scaleX);
		path2.addPath(new int[] { 573, 223, 666, 190, 667, 207, 658, 223 }, offsetX, scaleX * scaleY, scaleX);
		path2.addPath(new int[] { 573, 223, 699, 190, 697, 207, 683, 231 }, offsetX, scaleX * scaleY, scaleX);
		path2.addPath(new int[] { 573, 223, 699, 190, 720, 215, 710, 237 }, offsetX, scaleX * scaleY, scaleX);

		waves = new ShotPath[] { path1, path2 };
		// The only base takes the croc1 filter.
		bases = new ShotPoint[] { new ShotPoint(616, 291, offsetX, scaleX * scaleY, scaleX, groupC) };

	}

	@Override
	public final int getMaxWaves() {
		// Both the wave count and the time limit are 10 on this map.
		return 10;
	}

	@Override
	public final int getTimeLimit() {
		return 10;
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
		return true;
	}

	@Override
	public final boolean hasNextMap() {
		return true;
	}

	@Override
	public final MapDefinition getNextMap() {
		// Returns a new GreenFieldsCargoMap on each call, not yet set up.
		return new GreenFieldsCargoMap();
	}
}
