/*
 * Builds four white arrows around a wall point, one per diagonal, each sliding inward toward the
 * point. EffectUpdater copies the set's color into each arrow and draws them only while active is
 * set.
 */
package app.game;

import android.graphics.Color;

public final class CornerMarkerSet implements Resettable {
    public final ArrowAnimation[] corners;
    public boolean active;
    public int color;

    public CornerMarkerSet(ShotPoint wall, float scale) {
        // Offsets scale with the map; at scale 1.5, size is 15, so each arrow starts 30 px out on
        // both axes and aims at 15 px out.
        int size = (int) (10 * scale);
        corners = new ArrowAnimation[4];
        corners[0] = new ArrowAnimation(
                wall.tipX - (size * 2), wall.tipY - (size * 2),
                wall.tipX - (size), wall.tipY - (size), Color.WHITE);
        corners[1] = new ArrowAnimation(
                wall.tipX - (size * 2), wall.tipY + (size * 2),
                wall.tipX - (size), wall.tipY + (size), Color.WHITE);
        corners[2] = new ArrowAnimation(
                wall.tipX + (size * 2), wall.tipY - (size * 2),
                wall.tipX + (size), wall.tipY - (size), Color.WHITE);
        corners[3] = new ArrowAnimation(
                wall.tipX + (size * 2), wall.tipY + (size * 2),
                wall.tipX + (size), wall.tipY + (size), Color.WHITE);
    }

    @Override
    public void reset() {
        active = false;
    }
}
