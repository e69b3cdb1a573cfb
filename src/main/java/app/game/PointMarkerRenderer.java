/*
 * Draws a red half-transparent circle at each spawn point candidate while showCircles or debug
 * mode is on.
 */
package app.game;

import android.graphics.Color;

import dk.lantevik.aircontrolfull.AirControlActivity;

/**
 * Draws debug circles for the spawn point candidates.
 */
public final class PointMarkerRenderer extends Effect {
    private final boolean showCircles;

    public PointMarkerRenderer(GameContext game, boolean showCircles) {
        super(game);
        this.showCircles = showCircles;
    }

    @Override
    public final void update() {
        if (showCircles || AirControlActivity.debugEnabled) {
            for (SpawnPoint candidate : SpawnPointSelector.candidates) {
                CircleMesh circle = (CircleMesh) Globals.spritePools.circlePool.obtain();
                // The radius is the square root of the candidate's distance divided by 5,
                // truncated to an int; a distance of 2500 gives 10.
                float scale = (int) (Math.sqrt(candidate.distance) / 5);
                circle.setScale(scale);
                circle.setAlpha(0.5f);
                circle.setColor(Color.RED);
                Globals.particlePool.emit(circle, candidate.x, candidate.y, 0);
            }
        }
    }
}
