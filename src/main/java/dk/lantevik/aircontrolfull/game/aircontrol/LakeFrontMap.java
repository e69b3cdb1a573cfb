/*
 * Defines a scrolling map that is not a boss map, with three colors, four planes, two areas and
 * two point markers. placeObjects runs super.placeObjects before it reads scale, scaleX and
 * scaleY. It then builds the planes, gathers them into groups and ties each area or marker to one
 * group. The static spawn tables, a plane limit of 20 and a score goal of 100 are returned to the
 * game as they are. getNextMap returns null, so no map follows this one.
 */
package dk.lantevik.aircontrolfull.game.aircontrol;

import core.MapArea;
import core.MapPlane;
import core.MapPoint;
import core.PlaneGroup;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.aircontrolfull.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrolfull.resources.ScaledBitmapDefinitions.Drawable;

public class LakeFrontMap extends ScaledAndCroppedMap {

	/**
	 * The getters return these static arrays directly, so a caller that writes into one changes it
	 * for every LakeFrontMap instance.
	 */
	private static final int[] planeCounts = new int[]{4, 4, 6, 6, 8, 12, 12, 12, 16};
	private static final int[] spawnTimes =  new int[]{3000, 5000, 6000, 6000, 6000, 6000, 6000, 5500, 5500, 6000, 5000, 5000};
	private static final int[] spawnDelays = new int[]{6000, 5750, 5500, 5250, 5000, 4750, 4500, 4350, 4150, 4000, 3900, 3800, 3700, 3600, 3500, 3400, 3300, 3200, 3150};

	/**
	 * The constructor fixes these at 0, 1 and 2, which matches the three entries in COLORS.
	 */
	private final int firstSlot, secondSlot, thirdSlot;
	public static final int[] COLORS = new int[]{
		 -0xea391, -0xc65524, -0x3e3300
	};

	public LakeFrontMap() {
		super(GameType.AirControl, R.string.map_title_desert_bank, true, Drawable.mapDesertBank, 480);
		firstSlot = 0;
		secondSlot = 1;
		thirdSlot = 2;
	}

	@Override
	protected final void placeObjects(float width, float height) {
		super.placeObjects(width, height);
		// colors must be assigned here because prepare checks each plane's colorIndex against
		// colors.length once placeObjects returns.
		colors = COLORS;

		final float scale = this.scale;
        // Only the vertical factor is multiplied by scale: with scaleY 0.5 and scale 2, scaheight
        // is 1.0, while scawidth stays equal to scaleX.
        final float scaheight = scaleY * scale;
        final float scawidth = scaleX;

		// PLANES ======================================================================================
		MapPlane planeSingle1 = new MapPlane(2, firstSlot, 1.55f, 15.0f, 0, scale,
                ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_MEDIUM_PLANE));
        MapPlane planeSingle2 = new MapPlane(2, thirdSlot, 2.40f, 15.0f, 0, scale,
                ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_FAST_PLANE));
        MapPlane planeSingle3 = new MapPlane(2, firstSlot, 1.05f, 11.0f, 1, scale,
                ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_SMALL_PLANE));
        MapPlane helicopter1  = new MapPlane(2, firstSlot, 0.81f, 10.5f, 2, scale,
        		ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI1),ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI2),ScaledBitmapDefinitions.getTexture(Drawable.FLY_GREEN_HELI3));


		// planeGoOne lets the first area take both planeSingle1 and planeSingle2, planeGoTwo gives
		// the second area only planeSingle3, and helicopterGo is shared by both markers.
		PlaneGroup planeGoOne = new PlaneGroup(planeSingle1, planeSingle2);
        PlaneGroup planeGoTwo = new PlaneGroup(planeSingle3);
        PlaneGroup helicopterGo = new PlaneGroup(helicopter1);
		// This order fixes the indices that prepare assigns: planeSingle1 gets 0, planeSingle2
		// gets 1, planeSingle3 gets 2 and helicopter1 gets 3.
		planes = new MapPlane[]{
		planeSingle1, planeSingle2, planeSingle3, helicopter1
		};
		// =============================================================================================
		areas = new MapArea[]{
				// first group
				new MapArea(202, 205, 443, 241, scawidth, scaheight, scale, planeGoOne),
				// second group
				new MapArea(531, 149, 518, 252, scawidth, scaheight, scale, planeGoTwo),

		};
		// =============================================================================================
		final MapPoint[] p = {
				// first group
				new MapPoint(523, 367, scawidth, scaheight, scale, helicopterGo),
				// second group
				new MapPoint(641, 274, scawidth, scaheight, scale, helicopterGo),
		};
		// Both markers hold the same helicopterGo group, so either point accepts helicopter1.
		markers = p;

	}

	@Override
	public final int getPlaneLimit() {
		return 20;
	}

	@Override
	public final int getScoreGoal() {
		return 100;
	}

	@Override
	public final int[] getSpawnDelays() {
		return spawnDelays;
	}

	@Override
	public final int[] getSpawnTimes() {
		return spawnTimes;
	}

	@Override
	public final int[] getSpawnCounts() {
		return planeCounts;
	}

	@Override
	public final boolean isScrolling() {
		return true;
	}


	@Override
	public final boolean isBossMap() {
		return false;
	}

	@Override
	public final AirControlMap getNextMap() {
		// Returning null means no map follows this one.
		return null;
	}
}
