package app.game;

/**
 * Draws the sprite of the accepted aircraft type beside each zone that accepts a single type.
 */
public final class CargoLabelRenderer extends Effect {
    boolean isCargoMap;
    int animFrame = 0;
    private final int[] labelColors;
    public CargoLabelRenderer(GameContext game, MapDefinition terrain) {
        super(game);
        isCargoMap = terrain.type == MapType.CargoMap;
        labelColors = terrain.colors;
    }

    @Override
    public final void update() {
        ++animFrame;
        // Only zones whose filter accepts a single type, and whose target is set, get a label.
        for (int i = 0; i < map.zoneCount; i++) {
            ShotPath path = map.zones[i];
            if (!(path.getFilter() instanceof SingleTargetFilter)) {
                continue;
            }
            SingleTargetFilter filter = (SingleTargetFilter) path.getFilter();
            if (filter.target == null) {
                continue;
            }

            Texture tex = AircraftRenderer.selectSprite(filter.target, map, false, false);

            int dx = path.middleX - path.startX;
            int dy = path.middleY - path.startY;
            // The label sits half a zone edge away from middleX/middleY, at a right angle to the edge
            // from start to middle.
            int x = path.middleX - dy / 2;
            int y = path.middleY + dx / 2;

            DrawableBitmap bmp = (DrawableBitmap) Globals.spritePools.bitmapPool.obtain();
            bmp.setTexture(tex);
            bmp.setScale(.75f);
            bmp.setColor(labelColors[filter.index]);
            bmp.setCentered(true);
            // The rotation goes up one degree per update, so how fast the label spins depends on
            // the frame rate.
            bmp.setRotation(animFrame);
            Globals.particlePool.emit(bmp, x, y, 11);
        }
    }
}
