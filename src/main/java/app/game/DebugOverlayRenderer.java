/*
 * Builds debug geometry once in the constructor for every zone and wall, but only when the world
 * reports hardware acceleration. Each update then emits the stored strokes and circles at z 100
 * while debug mode is on. Each zone gets three strokes (start to tip, tip to middle, middle to
 * end) and four radius circles, and each wall gets a two-stroke cross and one circle. Strokes and
 * colors share an index, so lines[i] is drawn with lineColors[i].
 */
package app.game;

import android.graphics.Color;

import dk.lantevik.aircontrolfull.AirControlActivity;

/**
 * Draws debug overlays for the zones and walls.
 */
public final class DebugOverlayRenderer extends Effect {
    private final SmoothStroke[] lines;
    private final Marker[] markers;
    private final int[] lineColors;
    /**
     * Copied from the world's hwAcceleration flag; when false nothing is built and update emits
     * nothing.
     */
    private final boolean overlayBuilt;
    /**
     * Fixed false, so drawing depends only on AirControlActivity.debugEnabled.
     */
    private final boolean showAll;

    public DebugOverlayRenderer(GameContext game, MapDefinition terrain) {
        super(game);
        overlayBuilt = game.getWorld().hwAcceleration;
        showAll = false;
        // The arrays are sized for three lines per zone plus two per wall, and four markers per
        // zone plus one per wall. They stay all null when overlayBuilt is false.
        lines = new SmoothStroke[map.zoneCount * 3 + map.wallCount * 2];
        lineColors = new int[map.zoneCount * 3 + map.wallCount * 2];
        markers = new Marker[map.zoneCount * 4 + map.wallCount];
        if (overlayBuilt) {
            int markerIndex = 0;
            int lineIdx = 0;
            for (int i = 0; i < map.zoneCount; ++i) {
                ShotPath zone = map.zones[i];

                // The color is written at lineIdx before that index's stroke is built and before
                // lineIdx advances.
                lineColors[lineIdx] = Color.RED;
                // The controller stores squared radii, so the root gives the real circle radius
                // drawn at both the tip and the start.
                float snapMatchRadius = (float) Math.sqrt(BallPathController.squaredPathRadius);
                markers[markerIndex++] = new Marker(zone.tipX, zone.tipY, snapMatchRadius);
                markers[markerIndex++] = new Marker(zone.startX, zone.startY, snapMatchRadius);

                // Second pair of circles at the same points shows the snap radius.
                float snapRadius = (float) Math.sqrt(BallPathController.squaredSnapRadius);
                markers[markerIndex++] = new Marker(zone.tipX, zone.tipY, snapRadius);
                markers[markerIndex++] = new Marker(zone.startX, zone.startY, snapRadius);

                lines[lineIdx] = new SmoothStroke(2);
                lines[lineIdx].start(zone.startX, zone.startY);
                lines[lineIdx].addPoint(zone.tip);
                ++lineIdx;

                lineColors[lineIdx] = Color.WHITE;
                lines[lineIdx] = new SmoothStroke(2);
                lines[lineIdx].start(zone.tipX, zone.tipY);
                lines[lineIdx].addPoint(zone.middle);
                ++lineIdx;

                lineColors[lineIdx] = Color.RED;
                lines[lineIdx] = new SmoothStroke(2);
                lines[lineIdx].start(zone.middleX, zone.middleY);
                lines[lineIdx].addPoint(zone.end);
                ++lineIdx;
            }
            for (int i = 0; i < map.wallCount; ++i) {
                ShotPoint wall = map.walls[i];

                lineColors[lineIdx] = Color.WHITE;
                // Wall circles have a fixed radius of 10, matching the 10 px arms of the cross
                // drawn below.
                markers[markerIndex++] = new Marker(wall.tipX, wall.tipY, 10);

                lines[lineIdx] = new SmoothStroke(2);
                lines[lineIdx].start(wall.tipX - 10, wall.tipY);
                lines[lineIdx].addCoords(wall.tipX + 10, wall.tipY);
                ++lineIdx;

                lineColors[lineIdx] = Color.WHITE;
                lines[lineIdx] = new SmoothStroke(2);
                lines[lineIdx].start(wall.tipX, wall.tipY - 10);
                lines[lineIdx].addCoords(wall.tipX, wall.tipY + 10);
                ++lineIdx;
            }
        }
    }

    @Override
    public final void update() {
        if (overlayBuilt && (showAll || AirControlActivity.debugEnabled)) {
            for (int i = 0; i < lines.length; ++i) {
                if (lines[i] != null) {
                    TintedSprite stroke = (TintedSprite) Globals.spritePools.tintPool.obtain();
                    // Each stroke's two-segment buffer is drawn through a pooled tinted sprite at
                    // half line width.
                    stroke.setDrawer((TrailRenderer) lines[i].getBuffer(2));
                    stroke.setTint(lineColors[i]);
                    stroke.setLineWidth(.5f);
                    Globals.particlePool.emit(stroke, 0, 0, 100);
                }
            }
            for (Marker marker : markers) {
                if (marker != null) {
                    CircleMesh circle = (CircleMesh) Globals.spritePools.circlePool.obtain();
                    // The stored radius is used directly as the circle scale.
                    circle.setScale(marker.radius);
                    circle.setAlpha(0.5f);
                    circle.setColor(Color.WHITE);
                    Globals.particlePool.emit(circle, marker.x, marker.y, 100);
                }
            }
        }
    }
}
