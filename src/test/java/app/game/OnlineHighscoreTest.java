package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.highscore.HighscoreActivity;
import stubs.gl.StandInGlRunner;
import stubs.server.GameServer;

/** Issue 7: the online high-score screen, its name and radius, and the ranks, events and online properties. */
@RunWith(StandInGlRunner.class)
public class OnlineHighscoreTest {
	static final int GREEN_FIELDS = MapDefinition.hashName("GreenFieldsMap");
	private GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		server.useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
		GameServer.clearProxy();
	}

	/** Other players' scores on a map, sent as their list requests send them. */
	static void otherPlayers(int map, String country, int... scores) throws Exception {
		for (int s : scores) {
			new URL("http://scores.example/highscore/php/getHighscores.php?map=" + map + "&deviceid=d" + s + "&name=P" + s
					+ "&score=" + s + "&country=" + country).openStream().close();
		}
	}

	/** The game's activity at its main menu, as a new process starts it. */
	static Activity mainMenu() throws Exception {
		forget(RankCache.class, "instance");
		Activity game = TestHost.next(TestHost.launch());
		assertTrue(TestHost.waitFor(game.findViewById(R.id.btnFcMainStart)::isShown, 30000));
		return game;
	}

	/** Clears a singleton a test before this one left in the shared sandbox, as a new process would have it. */
	static void forget(Class<?> type, String field) throws Exception {
		java.lang.reflect.Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	static HighscoreActivity open(Activity game, int button) throws Exception {
		game.findViewById(button).performClick();
		return (HighscoreActivity) TestHost.next(game);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView listShown(HighscoreActivity hs) {
		ListView list = hs.findViewById(R.id.highscore_list);
		assertTrue(text(hs, R.id.highscore_loading), TestHost.waitFor(list::isShown, 10000));
		return list;
	}

	@Test
	public void afterAGameTheListHoldsTheSentScoreUnderTheNameAskedForAndTheRankIsShown() throws Exception {
		otherPlayers(GREEN_FIELDS, "", java.util.stream.IntStream.rangeClosed(1, 20).map(i -> 10 * i).toArray());
		Activity game = mainMenu();
		Globals.loader.handler.post(new SpawnTask(Globals.loader, new MaskedCounter(5), 3, 60000, "GreenFieldsMap", "1"));
		assertTrue(TestHost.waitFor(game.findViewById(R.id.btnGoHighScores)::isShown, 5000));
		HighscoreActivity hs = open(game, R.id.btnGoHighScores);

		// No name is stored yet, so the name dialog comes up by itself.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText("Ann");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.run(100);
		String name = HighscorePrefs.getHighscoreName("");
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
		assertEquals(21, list.getAdapter().getCount());
		HighscoreEntry own = (HighscoreEntry) list.getAdapter().getItem(20);
		assertEquals(5, own.score);
		assertEquals(name, own.name);
	}
}
