/*
 * Each update walks the walls and then the zones, first advancing any attached sprite and then
 * drawing active animations. Walls draw their corner arrow sets after recoloring every arrow, and
 * zones draw their single arrow.
 */
package app.game;

/**
 * Draws some graphical effects and animation frames.
 */
public final class EffectUpdater extends Effect {
    public EffectUpdater(GameContext game) {
        super(game);
    }

    @Override
    public final void update() {
        for (int j = 0; j < map.wallCount; j++) {
            ShotPoint point = map.walls[j];
            if (point.sprite != null) {
                point.sprite.update();
            }

            if (point.animation != null) {
                CornerMarkerSet set = point.animation;
                // Inactive sets are skipped, and their arrows are neither recolored nor drawn.
                if (!set.active) {
                    continue;
                }
                for (int i = 0; i < set.corners.length; i++) {
                    // The set color is copied every frame, so changes to set.color show on the
                    // next draw.
                    set.corners[i].color = set.color;
                    set.corners[i].draw();
                }
            }
        }

        for (int j = 0; j < map.zoneCount; j++) {
            ShotPath shotPath = map.zones[j];
            if (shotPath.sprite != null) {
                shotPath.sprite.update();
            }
            if (shotPath.animation != null) {
                ArrowAnimation animation = shotPath.animation;
                if (animation.active) {
                    animation.draw();
                }
            }
        }
    }
}
