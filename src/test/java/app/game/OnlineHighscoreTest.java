package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;
import static app.game.TestHost.text;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.highscore.HighscoreActivity;
import stubs.gl.StandInGlRunner;
import stubs.server.GameServer;

/** Issue 7: the online high-score screen, its name and radius, and the ranks, events and online properties. */
@RunWith(StandInGlRunner.class)
public class OnlineHighscoreTest {
	/**
	 * The server addresses maps by the hash of their name.
	 */
	static final int GREEN_FIELDS = MapDefinition.hashName("GreenFieldsMap");
	@Rule
	public final Server server = new Server();

	/** The game's servers stood in for each test, through the proxy setting. */
	static final class Server extends ExternalResource {
		GameServer it;

		/**
		 * A new server for each test, set as the proxy so the game's HTTP requests reach it.
		 */
		@Override
		protected void before() throws Exception {
			(it = GameServer.start()).useAsProxy();
		}

		@Override
		protected void after() {
			// Stopped and the proxy cleared, so that later tests do not route requests to a
			// stopped server.
			it.stop();
			GameServer.clearProxy();
		}
	}

	/** Other players' scores on a map, sent as their list requests send them. */
	static void otherPlayers(int map, String country, int... scores) throws Exception {
		for (int s : scores) {
			// Each score becomes its own player, because the device id and the name are built from
			// it. The host is reached only through the proxy.
			new URL("http://scores.example/highscore/php/getHighscores.php?map=" + map + "&deviceid=d" + s + "&name=P" + s
					+ "&score=" + s + "&country=" + country).openStream().close();
		}
	}

	/** The game's activity at its main menu, as a new process starts it. */
	static Activity mainMenu() throws Exception {
		// Cleared so the ranks are fetched again, as in a new process.
		forget(RankCache.class, "instance");
		return TestHost.mainMenu();
	}

	/** Clears a singleton a test before this one left in the shared sandbox, as a new process would have it. */
	static void forget(Class<?> type, String field) throws Exception {
		java.lang.reflect.Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		// A null target, because the field is static.
		f.set(null, null);
	}

	static HighscoreActivity open(Activity game, int button) throws Exception {
		game.findViewById(button).performClick();
		return (HighscoreActivity) TestHost.next(game);
	}

	static ListView listShown(HighscoreActivity hs) {
		ListView list = hs.findViewById(R.id.highscore_list);
		// On timeout, the failure message is the loading text, so it shows what the screen said.
		assertTrue(text(hs, R.id.highscore_loading), TestHost.waitFor(list::isShown, 10000));
		return list;
	}

	@Test
	public void afterAGameTheListHoldsTheSentScoreUnderTheNameAskedForAndTheRankIsShown() throws Exception {
		// Twenty other players with scores 10, 20 up to 200.
		otherPlayers(GREEN_FIELDS, "", java.util.stream.IntStream.rangeClosed(1, 20).map(i -> 10 * i).toArray());
		Activity game = mainMenu();
		// Posted on the UI handler. The round's score of 5 is below all twenty others, so it is
		// listed last.
		Globals.uiContext.handler.post(new SpawnTask(Globals.uiContext, new MaskedCounter(5), 3, 60000, "GreenFieldsMap", "1"));
		assertTrue(TestHost.waitFor(game.findViewById(R.id.btnGoHighScores)::isShown, 5000));
		HighscoreActivity hs = open(game, R.id.btnGoHighScores);

		// No name is stored yet, so the name dialog comes up by itself.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText("Ann");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.run(100);
		String name = HighscorePrefs.getHighscoreName("");
		// Only the letters are checked, not the exact stored text.
		assertTrue(name, name.contains("A") && name.contains("n"));

		// The rank page: the rank the score earns among the fetched ranks, which are kept; the lowest
		// score still has a higher rank to reach.
		String rank = text(hs, R.id.hsrank_text_rank_name);
		assertTrue(rank, Arrays.asList(AppInfo.ranks).contains(rank));
		assertNotEquals(rank, text(hs, R.id.hsrank_text_next_rank_name));
		assertFalse(HighscorePrefs.getCachedRanks(GREEN_FIELDS).isEmpty());
		hs.findViewById(R.id.btnhsrankContinue).performClick();

		hs.findViewById(R.id.btnHsRefresh).performClick();
		ListView list = listShown(hs);
		// Twenty others plus the player's own entry, at index 20.
		assertEquals(21, list.getAdapter().getCount());
		HighscoreEntry own = (HighscoreEntry) list.getAdapter().getItem(20);
		assertEquals(5, own.score);
		assertEquals(name, own.name);
	}

	/** The geocoder's answer for any place: Denmark. */
	@Implements(Geocoder.class)
	public static final class InDenmark {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.ENGLISH);
			address.setCountryName("Denmark");
			return Arrays.asList(address);
		}
	}

	@Test
	@Config(shadows = InDenmark.class)
	public void fromTheMenuTheRadiusNarrowsTheListToTheResolvedCountryAndOfflineAnErrorIsShown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Permissions are granted and every provider is given a location, whichever one the
		// resolver asks.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		for (String p : new String[] { "network", "gps", "passive" }) {
			shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(p, here);
		}
		// Cleared so the location is resolved afresh through the Denmark geocoder.
		forget(LocationResolver.class, "instance");
		otherPlayers(GREEN_FIELDS, "Denmark", 30);
		otherPlayers(GREEN_FIELDS, "Norway", 50);

		HighscoreActivity hs = open(mainMenu(), R.id.btnFcMainHighScores);
		hs.findViewById(R.id.hsrank).performClick();
		// At the default radius both the Danish and the Norwegian scores are listed.
		assertEquals(2, listShown(hs).getAdapter().getCount());

		hs.findViewById(R.id.btnHsRadius).performClick();
		Dialog radius = ShadowDialog.getLatestDialog();
		((RadioButton) radius.findViewById(R.id.radiusDialogCountry)).setChecked(true);
		radius.findViewById(R.id.btnSlideAndFlyDialog1).performClick();
		assertEquals(RadiusScope.Country, HighscorePrefs.getHighscoreRadius());
		// At country radius only the Danish score of 30 remains.
		assertTrue(TestHost.waitFor(() -> listShown(hs).getAdapter().getCount() == 1, 10000));
		assertEquals(30, ((HighscoreEntry) listShown(hs).getAdapter().getItem(0)).score);
		assertTrue(text(hs, R.id.hsTitle), text(hs, R.id.hsTitle).endsWith("Denmark"));

		// With the server stopped, a refresh shows an error that mentions being online.
		server.it.stop();
		hs.findViewById(R.id.btnHsRefresh).performClick();
		assertTrue(TestHost.waitFor(() -> text(hs, R.id.highscore_loading).contains("online"), 10000));
	}

	@Test
	public void onlinePropertiesAreFetchedAtMostDailyKeptForOfflineStartsAndSampleTheUsageEvents() throws Exception {
		// ACSTART* events are sampled one in one, and intIntv is 7 where the default is 2.
		server.it.setProperties("prop.frequency.ACSTART*=1\nintIntv=7\n");
		ConfigHolder.instance = null;
		mainMenu().finish();
		// The method reference binds the instance made by the start just above, so it must not be
		// written before mainMenu.
		assertTrue(TestHost.waitFor(ConfigHolder.instance::isLoaded, 5000));
		assertEquals(7, ConfigHolder.instance.getInt("intIntv", 2));

		// Started again the same day, the game does not fetch them again; a day later it does.
		server.it.setProperties("intIntv=9\n");
		mainMenu().finish();
		assertEquals(7, ConfigHolder.instance.getInt("intIntv", 2));
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		// Zeroing the last-used time makes the daily start event due again.
		Preferences.prefs.putLong("PREF_EVENT_LAST_USED:ACSTARTDAILY", 0);
		mainMenu().finish();
		assertTrue(TestHost.waitFor(() -> ConfigHolder.instance.getInt("intIntv", 2) == 9, 5000));

		// The daily start event went out, sampled one in one as the properties then in use said.
		assertTrue(TestHost.waitFor(() -> !server.it.events().isEmpty(), 5000));
		Map<String, String> event = server.it.events().get(server.it.events().size() - 1);
		assertEquals("ACSTARTDAILY", event.get("event"));
		// The number sent is the sampling rate, 1.
		assertEquals("1", event.get("number"));

		// Offline, a new start keeps the copy fetched last.
		server.it.stop();
		ConfigHolder.instance = null;
		mainMenu();
		assertTrue(TestHost.waitFor(ConfigHolder.instance::isFetched, 5000));
		// Fetched but not loaded: offline, the value 9 comes from the stored copy.
		assertFalse(ConfigHolder.instance.isLoaded());
		assertEquals(9, ConfigHolder.instance.getInt("intIntv", 2));
	}
}
