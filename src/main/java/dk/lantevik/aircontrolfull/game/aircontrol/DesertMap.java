/*
 * Sets up the scrolling desert level, which getNextMap chains to its cargo variant. setupLevel
 * measures the desert image height and derives a vertical fit, a horizontal stretch and a sprite
 * scale from it. It then builds four aircraft types in three target groups and attaches them to
 * two branching ShotPaths and one ShotPoint base. The background texture is created last, with the
 * same two scale factors.
 */
package dk.lantevik.aircontrolfull.game.aircontrol;

import app.game.AircraftType;
import app.game.ArrayTargetFilter;
import app.game.BitmapProvider;
import app.game.BitmapUtils;
import app.game.AppInfo;
import app.game.MapDefinition;
import app.game.MapType;
import app.game.ShotPath;
import app.game.ShotPoint;
import app.game.Texture;
import app.game.TextureFactory;
import app.game.Sprites;

import dk.lantevik.aircontrolfull.R;

public class DesertMap extends MapDefinition {
	private static final int[] spawnCounts = { 4, 4, 6, 6, 8, 12, 12, 12, 16 };
	private static final int[] spawnScores = { 3000, 5000, 6000, 6000, 6000, 6000, 6000, 5500, 5500, 6000, 5000, 5000 };
	private static final int[] spawnDelays = { 6000, 5750, 5500, 5250, 5000, 4750, 4500, 4350, 4150, 4000, 3900, 3800, 3700,
			3600, 3500, 3400, 3300, 3200, 3150 };
	public static final int[] COLORS = new int[] { -959377, -12997924, -4076288, };

	private Texture mapSprite;
	private final int groupA = 0;
	private final int groupB = 1;
	private final int groupC = 2;

	public DesertMap() {
		super(MapType.AirControl, R.string.map_title_desert_river, false);
	}

	@Override
	protected final void setupLevel(final int w, final int h, final TextureFactory textureFactory) {
		final int imageHeight = BitmapUtils.getResourceBounds(AppInfo.getResources(), R.raw.map_desert).outHeight;

		colors = COLORS;
		final float scaleX = h / (float) imageHeight;
		final float scaleY = computeScale(w, h);

		// Simplifies to h / 480, so sprite size follows screen height whatever the image height
		// is.
		final float spriteScale = scaleX * imageHeight / 480;

		// speed is reassigned before each group, but cargo1 ignores it and uses a fixed 2.
		float speed = 1.25f;
		final AircraftType human = new AircraftType(2, 0, speed, 15, 0, spriteScale, Sprites.get(Sprites.HUMAN));
		final AircraftType cargo1 = new AircraftType(1, 2, 2, 17, 0, spriteScale, Sprites.get(Sprites.CARGO));
		final ArrayTargetFilter group1Filter = new ArrayTargetFilter(human, cargo1);
		speed = 1.1f;
		// The fifth argument is 0 for human and cargo1, groupB for tank and 2 for croc1.
		final AircraftType tank = new AircraftType(2, 0, speed, 11, groupB, spriteScale, Sprites.get(Sprites.TANK));
		final ArrayTargetFilter group2Filter = new ArrayTargetFilter(tank);
		speed = 1;
		final AircraftType croc1 = new AircraftType(1.5f, 1, speed, 12, 2, spriteScale,
				Sprites.get(Sprites.CROC_1), Sprites.get(Sprites.CROC_2), Sprites.get(Sprites.CROC_3));
		final ArrayTargetFilter groupCFilter = new ArrayTargetFilter(croc1);
		
		planes = new AircraftType[] { human, cargo1, tank, croc1 };                                                 
		// The same main segment appears in DesertCargoModeMap's first path.
		final ShotPath path1 = new ShotPath(508, 398, 280, 398, 0, spriteScale * scaleY, spriteScale, group1Filter);				
		// The three branches start from one point and end at (279,321), (253,321) or (227,321).
		// These are the same end points as path2's branches, so both waves finish at one of them.
		path1.addPath(new int[] { 264, 400, 270, 339, 279, 321 }, 0, spriteScale * scaleY, spriteScale);
		path1.addPath(new int[] { 264, 400, 244, 339, 253, 321 }, 0, spriteScale * scaleY, spriteScale);
		path1.addPath(new int[] { 264, 400, 218, 339, 227, 321 }, 0, spriteScale * scaleY, spriteScale);
		
		final ShotPath path2 = new ShotPath(127, 158, 129, 319, 0, spriteScale * scaleY, spriteScale, group2Filter);
		path2.addPath(new int[] { 164, 353, 270, 339, 279, 321 }, 0, spriteScale * scaleY, spriteScale);
		path2.addPath(new int[] { 164, 353, 244, 339, 253, 321 }, 0, spriteScale * scaleY, spriteScale);
		path2.addPath(new int[] { 164, 353, 218, 339, 227, 321 }, 0, spriteScale * scaleY, spriteScale);
		
		waves = new ShotPath[] { path1, path2 };
		// The single base uses the croc1 filter and the same scale factors as the paths.
		bases = new ShotPoint[] { new ShotPoint(174, 287, 0, spriteScale * scaleY, spriteScale, groupCFilter) };		
		
		mapSprite = textureFactory.createTexture(R.raw.map_desert, new BitmapProvider(w, h, 0, 0, scaleX, scaleY));
		
	}
	
	// horizontal stretch for screens wider than the map's aspect ratio
	static float computeScale(final int w, final int h) {
		// For 1280x720 the ratio is 1.7778, below the threshold, so the result is 1. For 2400x1080
		// the ratio is 2.2222, giving 2.2222 / 1.7791667, about 1.249. DesertCargoModeMap calls
		// this too.
		return (w / (float) h) > 1.7791667F ? (w / (float) h) / 1.7791667F : 1f;
	}

	@Override
	public final Texture getBackground() {
		return mapSprite;
	}
	
	@Override
	public final int getMaxWaves() {
		return 20;
	}

	@Override
	public final int getTimeLimit() {
		return 100;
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
	public final boolean isCloudy() {
		return true;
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
		// Returns a new map on every call; its setupLevel has not run yet.
		return new DesertCargoModeMap();
	}
}
