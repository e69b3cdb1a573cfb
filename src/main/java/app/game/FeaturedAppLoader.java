/*
 * Handles the offer-wall network's featured-app answer. When there is an app, a background thread
 * downloads its icon and starts TapjoyFeaturedAppActivity with the icon, amount, title, action URL
 * and the manager's continueToOfferWall flag. When there is none, the offer list opens only if
 * that flag is set.
 */
package app.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dk.lantevik.ads.TapjoyFeaturedAppActivity;
import stubs.offerwall.OfferWallNetwork;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows the network's featured app: loads its icon, then opens TapjoyFeaturedAppActivity. Without
 * one, goes on to the offer list when the manager asked for that.
 */
public final class FeaturedAppLoader implements OfferWallNetwork.FeaturedAppListener {
	final OfferWallManager manager;

	public FeaturedAppLoader(OfferWallManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onFeaturedApp(final String title, final int amount, final String iconUrl, final String actionUrl) {
		// The icon is fetched on a new thread because it is a network download.
		new Thread() {
			@Override
			public void run() {
				Bitmap icon = null;
				try {
					InputStream in = new URL(iconUrl).openStream();
					try {
						icon = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					CrashHandler.report(e);
				}
				Intent intent = new Intent(manager.activity, TapjoyFeaturedAppActivity.class);
				intent.putExtra("iconBitmap", icon);
				intent.putExtra("amount", amount);
				intent.putExtra("appTitle", title);
				intent.putExtra("actionUrl", actionUrl);
				intent.putExtra("continueToOfferWall", manager.continueToOfferWall);
				manager.activity.startActivity(intent);
			}
		}.start();
	}

	@Override
	public final void onNoFeaturedApp() {
		if (manager.continueToOfferWall) {
			OfferWall.showOffers();
		}
	}
}
