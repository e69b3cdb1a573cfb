/*
 * An arrow sprite that slides along a segment, placed by the millisecond clock modulo one second
 * and emitted at z 14 on each draw call. Owners set the public active flag and color; reset only
 * clears active.
 */
package app.game;

import dk.lantevik.aircontrolfull.R;

public final class ArrowAnimation implements Resettable {
    private float x;
    private float y;
    private float dx;
    private float dy;
    private float startX;
    private float startY;
    private int angle;
    private int startTime;
    private Texture sprite;
    public int color;
    public boolean active;

    public ArrowAnimation(ShotPath path, float scale, int color) {
        int tipX = path.startX;
        int tipY = path.startY;
        int dx = path.endX - path.startX;
        int dy = path.endY - path.startY;
        double scalar = Math.sqrt((dx * dx) + (dy * dy));
        // Starts the arrow 25 * scale pixels behind the path start, along the path direction, and
        // aims it at the path start; a direction of (30, 40) with length 50 and scale 1 puts the
        // start 15 and 20 pixels back.
        init((int) (tipX - ((dx / scalar) * 25 * scale)), (int) (tipY - ((dy / scalar) * 25 * scale)), tipX, tipY, color);
    }

    public ArrowAnimation(int x1, int y1, int x2, int y2, int color) {
        init(x1, y1, x2, y2, color);
    }

    private void init(int x1, int y1, int x2, int y2, int color) {
        sprite = Globals.layerA.load(R.drawable.arrow);
        x = x1;
        y = y2;
        startX = x1;
        startY = y1;
        // Movement per millisecond is 0.0005 of the segment, so after 1000 ms the arrow has
        // covered half of it; from x1 0 to x2 100, dx is 0.05 and x reaches 50.
        dx = .0005f * (x2 - x1);
        dy = .0005f * (y2 - y1);
        // Converts the vector angle from radians to whole degrees for setRotation.
        angle = (int) (57.29578F * Geometry.vectorAngle(x1, y1, x2, y2));
        active = false;
        this.color = color;
    }

    public void draw() {
        // Elapsed milliseconds modulo 1000 restart the slide every second.
        int animTime = (int) ((System.nanoTime() / 1000000 - startTime) % 1000);
        x = startX + (dx * animTime);
        y = startY + (dy * animTime);
        DrawableBitmap bmp = (DrawableBitmap) Globals.spritePools.bitmapPool.obtain();
        bmp.setTexture(sprite);
        bmp.setRotation(angle);
        bmp.setCentered(true);
        bmp.setColor(color);
        Globals.particlePool.emit(bmp, x, y, 14);
    }

    @Override
    public void reset() {
        active = false;
    }
}
