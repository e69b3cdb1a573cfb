package app.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.offerwall.OfferWallNetwork;

@RunWith(RobolectricTestRunner.class)
public class OfferWallMilesTest {

	@Test
	public void milesEarnedAtTheOfferWallAreKeptInThePreferencesAndSpent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Preferences.init(activity);
		OfferWallManager manager = new OfferWallManager(activity);
		OfferWallManager.instance = manager;
		final int[] told = new int[1];
		manager.addListener(new OfferWallListener() {
			@Override
			public void onMilesAwarded() {
				told[0]++;
			}
		});
		// Set up as GameScreenController.initAds does; miles earned before the award listener is
		// there are collected when the helper is set, as on the activity's next start.
		OfferWall.prepare();
		OfferWall.start();
		OfferWall.addHolder(new OfferWallHolder(manager));
		OfferWallNetwork.award(30);
		OfferWall.addAwardListener(new MilesAwardListener(manager, activity));
		OfferWall.setHelper(new OfferWallHelper(manager));
		assertEquals(30, OfferWallManager.getMiles());

		OfferWallNetwork.award(100);
		assertEquals(130, Preferences.prefs.getInt("miles", 0));
		assertEquals(2, told[0]);

		OfferWallManager.subtractMiles(100);
		assertEquals(30, OfferWallManager.getMiles());
	}
}
