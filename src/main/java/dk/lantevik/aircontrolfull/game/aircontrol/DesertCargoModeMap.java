/*
 * Sets up the scrolling cargo version of the desert map directly on MapDefinition. setupLevel
 * reads the height of the desert image and scales it to the screen height. On wide screens it also
 * widens the map with DesertMap.computeScale. Both factors feed the background texture and two
 * cargo paths, which reuse the first path segments of DesertMap.
 */
package dk.lantevik.aircontrolfull.game.aircontrol;

import app.game.AircraftType;
import app.game.BitmapProvider;
import app.game.BitmapUtils;
import app.game.AppInfo;
import app.game.MapDefinition;
import app.game.MapType;
import app.game.ShotPath;
import app.game.SingleTargetFilter;
import app.game.Texture;
import app.game.TextureFactory;
import app.game.Sprites;

import dk.lantevik.aircontrolfull.R;

public class DesertCargoModeMap extends MapDefinition {

	private Texture mapSprite;
	/**
	 * Horizontal stretch from DesertMap.computeScale. It is kept as a field and reused in the path
	 * position factor.
	 */
	private float scale;
	
	public DesertCargoModeMap() {
		super(MapType.CargoMap, R.string.map_title_desert_river_cargo, false);
	}
	
	private static final int[] COLORS = new int[] { -1090319, -12461239, -2381247, -959377, -12997924 };
	private static final int[] spawnCounts = { 4, 4, 6, 6, 6 };
	private static final int[] spawnScores = { 3000, 5000, 6000, 6500, 7000, 7000, 7000, 7000, 6500, 6000, 5500, 5000 };
	private static final int[] spawnDelays = { 6000, 5500, 5500, 5500 };
	private static final int[] cargoWaves = { 1, 4, 10 };

	@Override
	protected final void setupLevel(final int w, final int h, final TextureFactory textureFactory) {
		// Only the bounds are read here, so the image height is known before the texture is built
		// from the same resource.
		final int imageHeight = BitmapUtils.getResourceBounds(AppInfo.getResources(), R.raw.map_desert).outHeight;
		
		colors = COLORS;
		// Fits the source height to the screen; for example imageHeight 480 and h 720 give 1.5.
		final float scaleX = h / (float)imageHeight;
		// Shared with DesertMap, so changing computeScale changes both maps. For w 1600 and h 720
		// it gives about 1.249, which makes the path factor 1.5 * 1.249, about 1.874.
		scale = DesertMap.computeScale(w, h);		
		
		mapSprite = textureFactory.createTexture(R.raw.map_desert, new BitmapProvider(w, h, 0, 0, scaleX, scale));		
		
		// scaleX*imageHeight/480 equals h/480, so sprites scale with screen height relative to 480
		// whatever the image size is; h 720 gives 1.5.
		final float spriteScale = scaleX * imageHeight / 480;
		
		// These coordinates match the first segments of DesertMap's two paths. Each path here gets
		// its own SingleTargetFilter and offset 0.
		waves = new ShotPath[] { new ShotPath(508, 398, 280, 398, 0, spriteScale * scale, spriteScale, new SingleTargetFilter()),
				new ShotPath(127, 158, 129, 319, 0, spriteScale * scale, spriteScale, new SingleTargetFilter()) };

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
	public final Texture getBackground() {
		return mapSprite;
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
		// Returns cargoWaves, not the colors array assigned in setupLevel.
		return cargoWaves;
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
	public final MapDefinition getNextMap() {
		// Throws on every call; no hasNextMap override is declared here.
		throw new UnsupportedOperationException();
	}
}
