package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.game.TestHost.click;
import static app.game.TestHost.mainMenu;
import static app.game.TestHost.shown;
import static app.game.TestHost.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.HelpActivity;
import dk.lantevik.aircontrolfull.R;
import dk.lantevik.highscore.HighscoreActivity;
import dk.lantevik.views.ViewAnimatorCheckDrawn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.gl.StandInGlRunner;

/** The game's own screens, reached from the main menu by their buttons. */
@RunWith(StandInGlRunner.class)
public class ScreensTest {
	@Rule
	public final OnlineHighscoreTest.Server server = new OnlineHighscoreTest.Server();

	@Before
	public void asANewProcess() {
		ConfigHolder.instance = null; // a new process: the online properties are read afresh
	}

	@After
	public void holdTheGames() {
		GameplayTest.hold();
	}

	@Test
	public void thePauseButtonOrBackOpensThePauseMenuWhichResumesTogglesSoundAndQuitsToTheMainMenu() throws Exception {
		AirControlActivity game = mainMenu();
		click(game, R.id.btnFcMainStart);
		assertTrue(game.getGame().gameRunning);
		assertFalse(game.getGame().switcher.isShown());

		GameEngine engine = game.getGame().loadTask;
		assertTrue(TestHost.waitFor(() -> engine.eventManager != null, 30000));
		// The engine's touch control at index 1 is the one tapped as pause; a down then an up at
		// its x and y make the tap.
		TouchControl pause = engine.eventManager.controls[1];
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pause.x, pause.y, 0));
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pause.x, pause.y, 0));
		// The pause menu appears only after the tap is handled, so the test waits for it instead
		// of asserting at once.
		assertTrue(TestHost.waitFor(() -> shown(game, R.id.view_ingame), 5000));
		assertEquals(1, ((Button) game.findViewById(R.id.btnFcResume)).getLineCount()); // the label whole
		// The sound setting is read before the click so the test works from either stored state.
		// The flip must reach both the app preferences and the game preferences' sound key.
		boolean sound = Preferences.prefs.getBooleanByKey(R.string.prefKeySoundOn);
		click(game, R.id.btnInGameSoundAllSound);
		assertEquals(!sound, Preferences.prefs.getBooleanByKey(R.string.prefKeySoundOn));
		assertEquals(!sound, GamePreferences.preferences.getBoolean("sound", sound));
		click(game, R.id.btnFcResume);
		assertFalse(game.getGame().switcher.isShown());

		// Leaving the app stops the round, and coming back shows the pause menu, whose Resume runs it (on the GL path).
		assertTrue(game.getGame().surface instanceof PreserveContextController);
		GameplayTest.leaveAndContinue(game);
		back(game);
		assertTrue(shown(game, R.id.view_ingame));
		click(game, R.id.btnFcInstructions);
		// The instructions are started for a result with request code 0; the shadow records the
		// intent and does not launch the activity.
		ShadowActivity.IntentForResult help = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(HelpActivity.class.getName(), help.intent.getComponent().getClassName());
		assertEquals(0, help.requestCode);

		engine.flightCounter.setValue(2); // planes landed before quitting still count
		click(game, R.id.btnFcMainMenu);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The main-menu button asks first, and its dialog is recognised by its title string.
		assertEquals(game.getString(R.string.dialog_gotomain_title), title(confirm));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.run(100);
		assertTrue(shown(game, R.id.view_menu_main));
		assertFalse(game.getGame().gameRunning);
		// The two planes set before quitting are added to the landed total that the game
		// preferences keep under the map's name.
		assertEquals(2, GamePreferences.preferences.getInt("totalLandedPlanesGreenFieldsMap", 0));
	}

	@Test
	public void theHighScoresAndOtherGamesButtonsOpenTheirScreens() throws Exception {
		AirControlActivity game = mainMenu();
		click(game, R.id.btnFcMainHighScores);
		ShadowActivity.IntentForResult scores = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(HighscoreActivity.class.getName(), scores.intent.getComponent().getClassName());
		// High scores are started for a result with request code 2 and carry the current map's
		// title. Delivering RESULT_OK back then leaves the main menu showing.
		assertEquals(2, scores.requestCode);
		assertEquals("Green Fields", scores.intent.getStringExtra("bundleKeyTitle"));
		assertFalse(game.getGame().switcher.isShown());
		shadowOf(game).receiveResult(scores.intent, Activity.RESULT_OK, null);
		assertTrue(shown(game, R.id.view_menu_main));

		click(game, R.id.btnFcOtherGames);
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Other games opens a view intent on the market link string resource.
		assertEquals(game.getString(R.string.market_url_otherapps), market.getDataString());
	}

	@Test
	public void theAirfieldScreenStepsThroughTheMapsWithTheirStatsAndCargoMode() throws Exception {
		AirControlActivity game = mainMenu();
		click(game, R.id.btnFcSelectAirfield);
		assertTrue(shown(game, R.id.view_airfield));
		assertEquals("Green Fields", text(game, R.id.afTitle));
		// On a fresh install the first map shows a best of 0 and a flight time of 0:00:00.
		assertEquals("0", text(game, R.id.afHighscoreValue));
		assertEquals("0:00:00", text(game, R.id.afFlightTimeValue));
		cargoOnAndOff(game, "Green Fields");

		click(game, R.id.btnAirfieldNext);
		assertEquals("Blue Ocean", text(game, R.id.afTitle));
		// Blue Ocean offers no cargo mode. Two Prev steps from it pass Green Fields and land on
		// Desert River.
		assertFalse(shown(game, R.id.gameModeCargo));
		click(game, R.id.btnAirfieldPrev);
		click(game, R.id.btnAirfieldPrev);
		assertEquals("Desert River", text(game, R.id.afTitle));
		cargoOnAndOff(game, "Desert River");
		click(game, R.id.gameModeCargo);
		// Leaving cargo ticked selects Desert River's cargo map, and OK stores 3 as lastMapChoice.
		assertEquals("DesertCargoModeMap:CargoMap", game.getGame().currentMap.getDisplayName());

		click(game, R.id.btnAirfieldOk);
		assertTrue(shown(game, R.id.view_menu_main));
		assertEquals(3, GamePreferences.preferences.getInt("lastMapChoice", -1));
	}

	@Test
	public void onceTheLicenceIsRefusedALockedMapShowsTheUnlockChoiceAndBackKeepsThePlayableMap() throws Exception {
		AirControlActivity game = mainMenu();
		click(game, R.id.btnFcMainStart);
		// The first start meets the refused licence and shows the unlicensed dialog. toMainMenu
		// then leaves through the pause menu.
		assertEquals(game.getString(R.string.unlicensed_dialog_title), title(ShadowDialog.getLatestDialog()));
		toMainMenu(game);

		click(game, R.id.btnFcSelectAirfield);
		click(game, R.id.btnAirfieldNext);
		assertEquals("Blue Ocean", text(game, R.id.afTitle));
		// A locked map shows the purchase and unlock choices in place of its stats table, and OK
		// is disabled so the map cannot be chosen.
		assertTrue(shown(game, R.id.afPurchase) && shown(game, R.id.afMilesUnlock));
		assertFalse(shown(game, R.id.afTable));
		assertFalse(game.findViewById(R.id.btnAirfieldOk).isEnabled());
		assertTrue(text(game, R.id.afUnlockText).endsWith(" 0."));
		// Back leaves the airfield screen without taking the locked map, so Green Fields stays
		// current.
		back(game);
		assertTrue(shown(game, R.id.view_menu_main));
		assertEquals("GreenFieldsMap", game.getGame().currentMap.getDisplayName());
	}

	@Test
	public void theFirstCargoStartShowsTheCargoTutorialAndLaterStartsDoNot() throws Exception {
		AirControlActivity game = mainMenu();
		click(game, R.id.btnFcSelectAirfield);
		click(game, R.id.gameModeCargo);
		click(game, R.id.btnAirfieldOk);
		click(game, R.id.btnFcMainStart);
		assertTrue(shown(game, R.id.help));
		// The flag is stored as the tutorial opens, before it is dismissed, and that is what keeps
		// later starts from showing it.
		assertTrue(GamePreferences.preferences.getBoolean("playedCargoMode", false));
		assertEquals("Cargo mode", text(game, R.id.helpTitle));
		click(game, R.id.btnHelpNext);
		assertEquals("Pairs", text(game, R.id.helpTitle));
		click(game, R.id.btnHelpOk);
		assertTrue(game.getGame().gameRunning);
		assertEquals("GreenFieldsCargoMap:CargoMap", game.getGame().loadTask.map.getDisplayName());

		// In a cargo round the pause menu's instructions are the same tutorial, which returns to the menu.
		back(game);
		click(game, R.id.btnFcInstructions);
		assertTrue(shown(game, R.id.help));
		// Opened from the pause menu, the tutorial's OK button reads Back and returns to the pause
		// menu instead of starting a round.
		assertEquals(game.getString(R.string.button_back), text(game, R.id.btnHelpOk));
		click(game, R.id.btnHelpOk);
		assertTrue(shown(game, R.id.view_ingame));
		click(game, R.id.btnFcResume);
		toMainMenu(game);
		click(game, R.id.btnFcMainStart);
		// With the tutorial already seen, the next cargo start goes straight into a running round
		// with no screen over it.
		assertFalse(game.getGame().switcher.isShown());
		assertTrue(game.getGame().gameRunning);
	}

	@Test
	public void aFinishedRoundShowsTheScoreAndSavesTheNewBestWhichTheAirfieldScreenShows() throws Exception {
		AirControlActivity game = mainMenu();
		click(game, R.id.btnFcMainStart);
		endRound(game, 4);
		// Four landings beat the fresh map's stored best of 0, so the text says new high score and
		// the map's best becomes 4.
		assertEquals("4", text(game, R.id.go_text_scorenumber));
		assertEquals(game.getString(R.string.gameover_new_high_score), text(game, R.id.go_text_scoretext));
		assertEquals(4, HighscorePrefs.getAllTimeGreatestScore(MapDefinition.hashName("GreenFieldsMap")));

		click(game, R.id.btnGoPlayAgain);
		assertTrue(game.getGame().gameRunning);
		endRound(game, 1);
		// A round of 1 is below the best of 4, so only the landed text shows. The airfield screen
		// then shows a best of 4 and a total landed of 4 + 1 = 5.
		assertEquals(game.getString(R.string.gameover_aircrafts_landed), text(game, R.id.go_text_scoretext));
		click(game, R.id.btnGoMainMenu);
		assertTrue(shown(game, R.id.view_menu_main));

		click(game, R.id.btnFcSelectAirfield);
		assertEquals("4", text(game, R.id.afHighscoreValue));
		assertEquals("5", text(game, R.id.afTotalLandedValue));
	}

	@Test
	public void theThirtyFifthFinishedRoundAsksOnceToRateTheGame() throws Exception {
		AirControlActivity game = mainMenu();
		// Starting from 33, the first round raises the counter to 34 with no prompt. The second
		// raises it to 35 and prompts, and the third reaches 36, the value checked at the end.
		Preferences.prefs.putInt("prefKeyRateGameCounter", 33);
		click(game, R.id.btnFcMainStart);
		endRound(game, 0);
		assertFalse("Rate the Game?".equals(title(ShadowDialog.getLatestDialog())));
		click(game, R.id.btnGoPlayAgain);
		endRound(game, 0);
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Rate the Game?", title(rate));
		// The neutral answer closes the prompt; the looper run lets the dismissal take effect.
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		TestHost.run(100);
		assertFalse(rate.isShowing());
		click(game, R.id.btnGoPlayAgain);
		endRound(game, 0);
		assertEquals(36, Preferences.prefs.getInt("prefKeyRateGameCounter", 0));
		assertFalse(rate.isShowing());
	}

	@Test
	public void theScreensAreLaidOutForTheScreenSizeInDpAtTheGamesDensity() throws Exception {
		AirControlActivity game = mainMenu();
		DisplayMetrics display = new DisplayMetrics();
		game.getWindowManager().getDefaultDisplay().getMetrics(display);
		Configuration configuration = game.getResources().getConfiguration();
		// The game takes 160 dpi for a 320-pixel short side, so here a dp is a pixel.
		assertEquals(160, configuration.densityDpi);
		// With a dp equal to a pixel, the width and height in dp equal the display's pixel counts.
		assertEquals(display.widthPixels, configuration.screenWidthDp);
		assertEquals(display.heightPixels, configuration.screenHeightDp);
	}

	@Test
	public void aScreenSwitcherRunsItsActionOnceItIsDrawn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewAnimatorCheckDrawn switcher = new ViewAnimatorCheckDrawn(activity);
		activity.setContentView(switcher);
		// The one-element array lets the lambda set a flag that the test can read afterwards.
		boolean[] ran = {false};
		switcher.runAfterDraw(() -> ran[0] = true);
		TestHost.show(activity);
		// runAfterDraw holds the action until the switcher is drawn, and TestHost.show draws the
		// activity, so the flag must be set by then.
		assertTrue(ran[0]);
	}

	/** Lets planes land as the engine counts them, then two touch; waits for the game-over screen. */
	static void endRound(AirControlActivity game, int landed) {
		GameEngine engine = game.getGame().loadTask;
		// The round needs a built world with at least one plane, which can take a while on first
		// load, hence the long wait.
		assertTrue(TestHost.waitFor(() -> engine.world != null && engine.world.ballCount > 0, 30000));
		engine.flightCounter.setValue(landed);
		// The landed count is set directly. Then the AI controller is told that the first plane
		// met itself, which stands for the touch that ends the round.
		engine.aiController.onResult(engine.world.balls[0], engine.world.balls[0]);
		assertTrue(TestHost.waitFor(() -> shown(game, R.id.view_gameover), 10000));
	}

	/** From a running game: Back, the pause menu's main-menu button, and yes in the dialog. */
	static void toMainMenu(AirControlActivity game) {
		back(game);
		click(game, R.id.btnFcMainMenu);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.run(100);
		assertTrue(shown(game, R.id.view_menu_main));
	}

	/** Ticking cargo mode shows the cargo map with the box ticked; unticking brings back the plain map and its stats. */
	static void cargoOnAndOff(AirControlActivity game, String title) {
		CheckBox cargo = game.findViewById(R.id.gameModeCargo);
		click(game, R.id.gameModeCargo);
		assertEquals(title + " Cargo", text(game, R.id.afTitle));
		assertTrue(cargo.isChecked());
		click(game, R.id.gameModeCargo);
		assertEquals(title, text(game, R.id.afTitle));
		// Unticking brings back a map of type AirControl with its stats table shown again.
		assertEquals(MapType.AirControl, game.getGame().currentMap.type);
		assertTrue(!cargo.isChecked() && shown(game, R.id.afTable));
	}

	static String title(android.app.Dialog dialog) {
		// String.valueOf turns a null title into the text null instead of failing, so a dialog
		// without a title can still be compared.
		return String.valueOf(shadowOf((AlertDialog) dialog).getTitle());
	}

	static void back(Activity activity) {
		// Only the key-down is sent, straight to the activity's onKeyDown. TestHost.run then gives
		// the screen change the key posts time to happen before the caller checks.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestHost.run(100);
	}
}
