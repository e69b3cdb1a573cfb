/*
 * Fits one background image to the screen for subclasses. setupLevel reads the image's pixel size
 * and picks a horizontal factor scaleX. It then centres or crops the image with offsetX, builds
 * the background texture, and sets scaleY to the screen height over the subclass's reference
 * height. Subclasses must call super.setupLevel before reading offsetX, scaleX or scaleY.
 */
package dk.lantevik.aircontrolfull.game.aircontrol;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import app.game.AppInfo;
import app.game.BitmapProvider;
import app.game.BitmapUtils;
import app.game.MapDefinition;
import app.game.MapType;
import app.game.Texture;
import app.game.TextureFactory;

public abstract class ScaledAndCroppedMap extends MapDefinition {
    private final int imageResId;
	private final int referenceHeight;
	private boolean loaded;
    int offsetX;
    float scaleY;
    float scaleX;
    private Texture background;

    public ScaledAndCroppedMap(MapType mapType, int titleResId, boolean hasLights, int imageResId, int referenceHeight) {
        super(mapType, titleResId, hasLights);
        this.imageResId = imageResId;
		this.referenceHeight = referenceHeight;
    }	

    @Override
    protected void setupLevel(int width, int height, TextureFactory textureFactory) {

        final Resources res = AppInfo.getResources();
        final BitmapFactory.Options imageOptions = BitmapUtils.getResourceBounds(res, imageResId);

        final int iwidth = imageOptions.outWidth;
        final int iheight = imageOptions.outHeight;

        this.scaleX = 1;
        // Screens narrower than 3:2 squeeze horizontally: at 1280x1024 the ratio 1.25 gives scaleX
        // 1.25 / 1.5 ≈ 0.833. Screens wider than the image stretch so the scaled image exactly
        // fills the width and offsetX comes out 0.
        if ((float) width / height < 3 / 2f) {
            this.scaleX = ((float) width / height) / (3 / 2f);
        } else if (((float) width / height) > (float) iwidth / iheight) {
            // stretch horizontally to fill the screen width
            this.scaleX = ((float) width / height) / ((float) iwidth / iheight);
        }

        final float s = (float) height / iheight;

        // This is negative when the scaled image is wider than the screen. A 2160x1080 image on a
        // 1920x1080 screen gives s 1 and scaleX 1, so offsetX is (1920 - 2160) / 2 = -120,
        // cropping 120 pixels on each side.
        this.offsetX = (width - (int) (iwidth * s * this.scaleX)) / 2;

        final BitmapProvider bitmapProvider = new BitmapProvider(width, height, this.offsetX, 0, s, this.scaleX);

        this.background = textureFactory.createTexture(this.imageResId, bitmapProvider);

        loaded = true;

        // Since s is height / iheight, this reduces to height / referenceHeight.
        scaleY = (iheight * s / referenceHeight);
    }

    @Override
	public final Texture getBackground() {
        return this.background;
    }

    @Override
	public boolean isCloudy() {
        return true;
    }
	
}
