package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.game.TestHost.click;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;

import dk.lantevik.ads.LargeAdActivity;
import dk.lantevik.ads.OwnAdView;
import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.R;
import dk.lantevik.aircontrolfull.game.aircontrol.CarrierMap;
import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsMap;
import dk.lantevik.aircontrolfull.inapppurchase.InternalBillingResponseHandlingService;
import stubs.billing.MarketBillingService;
import stubs.gl.StandInGlRunner;
import stubs.offerwall.OfferWallNetwork;

/** Issue 9: ads, miles from the offer wall and what they buy, in-app purchases and the licence check. */
@RunWith(StandInGlRunner.class)
public class AdsAndMilesTest {
	/**
	 * Tests set the online properties on it and read the events the app sends.
	 */
	@Rule
	public final OnlineHighscoreTest.Server server = new OnlineHighscoreTest.Server();

	/** The trial build: the same resources but R.bool.fullVersion false. */
	@Implements(Resources.class)
	public static final class TrialBuild extends ShadowResources {
		@RealObject
		Resources real;

		@Implementation
		protected boolean getBoolean(int id) {
			TypedValue value = new TypedValue();
			real.getValue(id, value, true);
			// A boolean resource resolves to data 0 for false and non-zero for true; fullVersion
			// always reads false.
			return id != R.bool.fullVersion && value.data != 0;
		}
	}

	/** The ad flags as a new process has them: banner on where ads run, the full build ad-free with its maps open. */
	@After
	public void asANewProcess() {
		GameplayTest.hold();
		// Globals keeps these flags in static fields that outlive a test, so each test starts from
		// the values a new process has.
		Globals.setShowingAds(true);
		Globals.configure(true, true);
	}

	/** Runs the services the app and the market started, as the system does. */
	static void runStartedServices() {
		Intent intent;
		// Services run one at a time, each with its own start id counting from 1, until none is
		// queued.
		for (int id = 1; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; id++) {
			Robolectric.buildService(InternalBillingResponseHandlingService.class, intent).create().startCommand(0, id).destroy();
		}
	}

	@Test
	@Config(shadows = TrialBuild.class)
	public void inTheTrialOfferWallMilesUnlockAMapAndEndTheStartInterstitialsButAnUnsignedPurchaseUnlocksNothing() throws Exception {
		// Online properties fetched on an earlier start: sample map unlocks fully, show an interstitial on start.
		String properties = "prop.frequency.ACMAP*=1\nshowIntOnStart=1\nshowIntOnStartCnt=0\nadBtnPlace=2\n";
		// Set on the server and stored locally, so the start uses them without waiting for a
		// fetch.
		server.it.setProperties(properties);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("onlineProperties", properties).commit();
		OfferWallManager.enabled = false;
		// Drops any config a previous test loaded, so this start reads the properties above.
		ConfigHolder.instance = null;
		Activity game = OnlineHighscoreTest.mainMenu();
		assertFalse(AppInfo.fullVersion);
		// The interstitial starts asynchronously.
		assertTrue(TestHost.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null, 5000));
		// The interstitial with Close below the ad, inside the window: Close leaves it.
		Activity ad = TestHost.start(shadowOf(game).getNextStartedActivity());
		assertTrue(ad instanceof LargeAdActivity);
		View close = ad.findViewById(R.id.btnAdClose);
		int[] at = new int[2];
		close.getLocationInWindow(at);
		assertTrue(close.getHeight() > 0 && at[1] + close.getHeight() <= ad.getWindow().getDecorView().getHeight());
		click(ad, R.id.btnAdClose);
		assertTrue(ad.isFinishing());

		// Beside the menu, the other games: a tap opens the game's market page.
		assertTrue(game.findViewById(R.id.otherGamesAA).getWidth() > 0);
		click(game, R.id.otherGamesAA);
		assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith(game.getString(R.string.othergames_package_aa)));
		// Events are sent asynchronously.
		assertTrue(TestHost.waitFor(() -> !server.it.events().isEmpty(), 5000));
		assertEquals("AaAdInAc_GotoMarket", server.it.events().get(0).get("event"));

		// Too few miles for the locked map: the offer wall is offered instead.
		click(game, R.id.btnFcSelectAirfield);
		click(game, R.id.btnAirfieldNext);
		assertEquals(View.VISIBLE, game.findViewById(R.id.afPurchase).getVisibility());
		// The counter is static and shared across tests, so only its change is checked.
		int offers = OfferWallNetwork.offerListsShown;
		click(game, R.id.afMilesUnlock);
		assertEquals(offers + 1, OfferWallNetwork.offerListsShown);

		OfferWallNetwork.award(120);
		assertTrue(TestHost.waitFor(() -> OfferWallManager.getMiles() == 120, 2000));
		click(game, R.id.afMilesUnlock);
		// The unlock costs 100 miles: 120 - 100 leaves 20.
		assertEquals(20, OfferWallManager.getMiles());
		assertEquals(View.GONE, game.findViewById(R.id.afPurchase).getVisibility());
		assertTrue(TestHost.waitFor(() -> server.it.events().size() > 1, 5000));
		Map<String, String> event = server.it.events().get(1);
		assertEquals("ACMAPCarrierMap", event.get("event"));
		assertEquals("1", event.get("number"));

		// The market announces a purchase of the next map, but sends it unsigned: it stays locked.
		MarketBillingService.addOrder(game, "unsigned-zeppelin", "zeppelinmap", 0, 1);
		// The order is only processed once the started service runs.
		runStartedServices();
		click(game, R.id.btnAirfieldNext);
		assertEquals(View.VISIBLE, game.findViewById(R.id.afPurchase).getVisibility());
		click(game, R.id.btnAirfieldOk);

		// Ads are removed for 50 miles, once there are 50.
		click(game, R.id.btnFcOtherGames);
		click(game, R.id.rmAdsMilesUnlock);
		assertEquals(offers + 2, OfferWallNetwork.offerListsShown);
		assertTrue(Globals.isShowingAds());
		OfferWallNetwork.award(40);
		// 20 left over plus 40 gives 60.
		TestHost.run(100);
		click(game, R.id.rmAdsMilesUnlock);
		// The ad freedom costs 50 miles: 60 - 50 leaves 10.
		assertEquals(10, OfferWallManager.getMiles());
		assertFalse(Globals.isShowingAds());

		// Started again (a new process: ads on until the stored ad freedom turns them off), no interstitial.
		Globals.setShowingAds(true);
		Activity again = OnlineHighscoreTest.mainMenu();
		// Gives an interstitial time to appear if one were due.
		TestHost.run(1000);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	@Config(shadows = TrialBuild.class)
	public void inTheTrialTooFewMilesOpenTheFeaturedAppWhichDownloadsOrGoesOnToTheOffers() throws Exception {
		// A 24 x 24 icon, which the featured screen is checked to show at that width.
		File icon = File.createTempFile("icon", ".png");
		try (FileOutputStream out = new FileOutputStream(icon)) {
			Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		OfferWallManager.enabled = false;
		Activity game = OnlineHighscoreTest.mainMenu();
		click(game, R.id.btnFcSelectAirfield);
		click(game, R.id.btnAirfieldNext);
		OfferWallNetwork.feature("Sky Puzzle", 40, icon.toURI().toString(), "market://details?id=com.example.skypuzzle");
		click(game, R.id.afMilesUnlock);
		assertTrue(TestHost.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null, 5000));
		Intent offer = shadowOf(game).getNextStartedActivity();

		Activity featured = TestHost.start(offer);
		assertEquals("Earn 40 miles", TestHost.text(featured, R.id.featuredAppHeadline));
		assertEquals("Sky Puzzle", TestHost.text(featured, R.id.featuredAppTitle));
		ImageView shown = featured.findViewById(R.id.featuredAppIcon);
		assertEquals(24, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		assertFalse(TestHost.shown(featured, R.id.featuredAppSkip)); // on the way to the offers there is no Skip
		click(featured, R.id.featuredAppDownload);
		assertEquals("market://details?id=com.example.skypuzzle", shadowOf(featured).getNextStartedActivity().getDataString());
		assertTrue(featured.isFinishing());

		// The same offer opened again, this time to take the other-offers way.
		Activity again = TestHost.start(offer);
		int offers = OfferWallNetwork.offerListsShown;
		click(again, R.id.featuredAppOtherOffers);
		assertEquals(offers + 1, OfferWallNetwork.offerListsShown);
		assertTrue(again.isFinishing());
	}

	@Test
	public void aTapOnTheOwnAdBannerOpensItsMarketPageOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppInfo.init(activity.getResources());
		OwnAdView ad = new OwnAdView(activity);
		activity.setContentView(ad);
		ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A 2 px move between down and up still counts as a tap.
		ad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 12, 10, 0));
		ad.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 12, 10, 0));
		assertEquals(activity.getString(R.string.market_url_ownad), shadowOf(activity).getNextStartedActivity().getDataString());
		// A second started activity would mean the tap opened the page twice.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** One game on the current map, from the given button to its end as the engine ends it. */
	static void playAGame(Activity game, int button) {
		click(game, button);
		// Posted on the UI handler, so it runs on the UI thread after the click.
		Globals.uiContext.handler.post(new SpawnTask(Globals.uiContext, new MaskedCounter(3), 2, 1000, "GreenFieldsMap", "1"));
		// Game over shows the play-again button.
		assertTrue(TestHost.waitFor(game.findViewById(R.id.btnGoPlayAgain)::isShown, 5000));
	}

	@Test
	public void aFullBuildWhoseLicenceIsRefusedPlaysTheFirstMapWithInterstitialsAtTheIntervalAfterTheFirstGames() throws Exception {
		server.it.setProperties("showIntOnGo=1\nshowIntOnStart=0\n");
		ConfigHolder.instance = null;
		Activity game = OnlineHighscoreTest.mainMenu();
		// The flags below depend on the loaded config.
		assertTrue(TestHost.waitFor(ConfigHolder.instance::isLoaded, 5000));
		assertFalse(Globals.isOtherGamesEnabled());

		// Licensed as the full version until the check has failed three times, then the start falls back.
		click(game, R.id.btnFcSelectAirfield);
		click(game, R.id.btnAirfieldNext);
		click(game, R.id.btnAirfieldOk);
		assertTrue(((AirControlActivity) game).getGame().currentMap instanceof CarrierMap);
		playAGame(game, R.id.btnFcMainStart);
		assertEquals(game.getString(R.string.unlicensed_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(((AirControlActivity) game).getGame().currentMap instanceof GreenFieldsMap);
		assertTrue(Globals.isOtherGamesEnabled());

		// No interstitial in the first games, however many game overs.
		for (int i = 0; i < 3; i++) {
			playAGame(game, R.id.btnGoPlayAgain);
		}
		assertNull(shadowOf(game).getNextStartedActivity());

		// Past 30 games one is due every second game over; the first chance loads it.
		Preferences.prefs.putInt("prefKeyNumberOfGamesPlayed", 30);
		// Up to three games, because which game over first brings the interstitial depends on
		// where the count stands.
		Intent ad = null;
		for (int i = 0; i < 3 && ad == null; i++) {
			playAGame(game, R.id.btnGoPlayAgain);
			ad = shadowOf(game).getNextStartedActivity();
		}
		assertEquals(LargeAdActivity.class.getName(), ad.getComponent().getClassName());
	}

	/** The promoted game's install information as its provider gives it: installed, started, played to difficulty 6. */
	public static final class PromotedGame extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(columns);
			// Rows of name, value and type, in the columns the caller asked for.
			rows.addRow(new Object[] { "VersionCode", 3, "int" });
			rows.addRow(new Object[] { "LastStartTime", 1000L, "long" });
			rows.addRow(new Object[] { "Difficulty", 6, "int" });
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	@Config(shadows = TrialBuild.class)
	public void inTheTrialInstallingAndPlayingThePromotedGameEarnBothRewardsOnce() throws Exception {
		// Registered under this authority, so the app's query reaches PromotedGame.
		Robolectric.setupContentProvider(PromotedGame.class, "com.example.othergame.td.installInfo");
		OnlineHighscoreTest.mainMenu();
		// Gives the install-info check time to run.
		TestHost.run(500);
		// Two rewards of 75 miles, one for the install and one for play: 150 in all.
		assertEquals(75 + 75, OfferWallManager.getMiles());
		TextView headline = ShadowDialog.getLatestDialog().findViewById(R.id.featuredAppHeadline);
		assertEquals("Congratulation", headline.getText().toString());
	}
}
