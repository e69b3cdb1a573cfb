/*
 * Drives the game's help slides, settings screen, options menu and online properties through
 * Robolectric, as a player would. Each test starts from a cleared ConfigHolder, as a new process
 * would, and holds any games left running when it ends. A rule supplies the highscore test's
 * server. Starts follow one another in the same test: the first start fetches or saves state, and
 * the second checks what it brings. Managed dialogs go through PlatformDialogOrder, which creates
 * a dialog once before it is prepared.
 */
package app.game;

import static app.game.TestHost.click;
import static app.game.TestHost.mainMenu;
import static app.game.TestHost.shown;
import static app.game.TestHost.text;
import static app.game.ScreensTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.HelpActivity;
import dk.lantevik.aircontrolfull.PreferenceActivity;
import dk.lantevik.aircontrolfull.R;
import dk.lantevik.views.PrivemexPreferenceFragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.gl.StandInGlRunner;

/** Help slides, settings, the options menu and what the online properties and a second start bring. */
@RunWith(StandInGlRunner.class)
@Config(shadows = HelpAndSettingsTest.PlatformDialogOrder.class)
public class HelpAndSettingsTest {
	/**
	 * The rule's server backs the online properties fetch; setProperties sets the text it serves.
	 */
	@Rule
	public final OnlineHighscoreTest.Server server = new OnlineHighscoreTest.Server();

	@Before
	public void asANewProcess() {
		ConfigHolder.instance = null; // a new process: the properties are read and fetched afresh
	}

	@After
	public void holdTheGames() {
		// Keeps the render threads of games from this test from drawing on into the next one.
		GameplayTest.hold();
		ConfigHolder.instance = null;
	}

	@Test
	public void theHelpButtonOpensTheFiveSlidesWhichOkCloses() throws Exception {
		AirControlActivity game = mainMenu();
		click(game, R.id.btnFcMainHelp);
		// Help is started for a result with request code 0; the intent is then started by hand, as
		// Robolectric does not start it.
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		Activity help = TestHost.start(started.intent);
		assertTrue(help instanceof HelpActivity);
		String[] titles = game.getResources().getStringArray(R.array.helpTitles);
		assertEquals(titles[0], text(help, R.id.helpTitle));
		// On the first slide there is no Prev button; four Next clicks below reach the fifth and
		// last slide, where Next is hidden.
		assertEquals(View.INVISIBLE, help.findViewById(R.id.btnHelpPrev).getVisibility());
		for (int i = 0; i < 4; i++) {
			click(help, R.id.btnHelpNext);
		}
		assertEquals(titles[4], text(help, R.id.helpTitle));
		assertEquals(View.INVISIBLE, help.findViewById(R.id.btnHelpNext).getVisibility());
		click(help, R.id.btnHelpPrev);
		assertEquals(titles[3], text(help, R.id.helpTitle));

		click(help, R.id.btnHelpOk);
		assertTrue(help.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
		// Hands the help result back to the game, which must then show its main menu again.
		shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(help).getResultIntent());
		assertTrue(shown(game, R.id.view_menu_main));
	}

	@Test
	public void settingsOpenForResultAndTheirChangesTakeEffectOnReturn() throws Exception {
		AirControlActivity game = mainMenu();
		GameScreenController screens = game.getGame();
		// Settings changed one at a time: sound alone keeps the same controller, while hardware
		// acceleration and language together make a new one.
		PreferenceActivity settings = openSettings(game);
		((CheckBoxPreference) settings.findPreference("prefKeySoundOn")).setChecked(false);
		returnFrom(settings, game);
		assertFalse(GamePreferences.preferences.getBoolean("sound", true));
		// A sound change needs no new controller, so the same instance is kept.
		assertSame(screens, game.getGame());

		settings = openSettings(game);
		((CheckBoxPreference) settings.findPreference("prefKeyHwAcceleration")).setChecked(false);
		((ListPreference) settings.findPreference("prefKeyLanguage")).setValue("da");
		returnFrom(settings, game);
		// Turning hardware acceleration off gives a new controller on the Canvas path, with the
		// Danish locale applied.
		assertNotSame(screens, game.getGame());
		assertTrue(game.getGame().surface instanceof GameSurfaceController);
		assertEquals("da", AppInfo.getResources().getConfiguration().locale.getLanguage());
		// The remade game comes back to its menu only after a while, hence the wait before the
		// click.
		assertTrue(TestHost.waitFor(() -> shown(game, R.id.view_menu_main), 5000));
		click(game, R.id.btnFcSelectAirfield);
		assertTrue(shown(game, R.id.view_airfield));
	}

	@Test
	public void aSettingsPageInAFragmentComesBackWhenItsActivityIsMadeAgain() {
		// A plain activity hosting the library's preference fragment, to check the page survives
		// being made again.
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		screen.get().getFragmentManager().beginTransaction()
				.add(android.R.id.content, new PrivemexPreferenceFragment(R.xml.preferences), "settings")
				.commitNow();
		screen.recreate(); // as after the screen turns
		// The fragment is found by its tag in the remade activity's manager, and its preferences
		// must load again.
		PreferenceFragment page = (PreferenceFragment) screen.get().getFragmentManager().findFragmentByTag("settings");
		assertTrue(page.findPreference("prefKeySoundOn") instanceof CheckBoxPreference);
	}

	@Test
	public void theOptionsMenuShowsReleaseNotesAndTogglesSoundAndFps() throws Exception {
		AirControlActivity game = mainMenu();
		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		game.onPrepareOptionsMenu(menu);
		assertFalse(menu.getItem(0).isVisible()); // no message of the day
		// Menu items by position: 0 message of the day, 1 release notes, 2 sound, 3 FPS.
		assertEquals(game.getString(R.string.menu_sound_effects_disable), menu.getItem(2).getTitle().toString());
		assertEquals("Show FPS", menu.getItem(3).getTitle().toString());

		game.onOptionsItemSelected(menu.getItem(1));
		assertTrue(title(ShadowDialog.getLatestDialog()).startsWith(game.getString(R.string.releasenote_title)));
		game.onOptionsItemSelected(menu.getItem(2));
		game.onOptionsItemSelected(menu.getItem(3));
		assertFalse(GamePreferences.preferences.getBoolean("sound", true));
		// The FPS toggle sets both the global flag and the stored preference.
		assertTrue(Globals.showFps && Preferences.prefs.getBooleanByKey(R.string.prefKeyShowFPS));
		// Preparing the menu again reads the new state, so both titles switch to their opposite
		// wording.
		game.onPrepareOptionsMenu(menu);
		assertEquals(game.getString(R.string.menu_sound_effects_enable), menu.getItem(2).getTitle().toString());
		assertEquals("Hide FPS", menu.getItem(3).getTitle().toString());
	}

	@Test
	public void onlinePropertiesFetchedAtOneStartBringTheirMessageAndExpiryAtTheNext() throws Exception {
		// Served properties: message number 7, its text, and an expired version code that the next
		// start acts on.
		server.it.setProperties("messageNumber.full=7\nmessage.full=Hello pilots\nexpiredVersionCode=1\n");
		AirControlActivity first = mainMenu();
		// The first start only stores the fetched text; its message and expiry take effect at the
		// next start.
		assertTrue(TestHost.waitFor(() -> Preferences.prefs.getString("onlineProperties", "").contains("Hello"), 10000));
		first.finish();

		AirControlActivity game = mainMenu();
		assertEquals(7, GamePreferences.preferences.getInt("messageOfDayNumber", -1));
		// The second start shows the expiry dialog from the stored properties; its positive button
		// opens a VIEW intent and finishes the game.
		AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.expired_title), title(expired));
		assertEquals(game.getString(R.string.expired_pleaseupdate), shadowOf(expired).getMessage().toString());
		expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.run(100);
		assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
		assertTrue(game.isFinishing());

		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		game.onPrepareOptionsMenu(menu);
		// With a message stored, the message-of-the-day item is now visible and opens a dialog
		// with that text.
		assertTrue(menu.getItem(0).isVisible());
		game.onOptionsItemSelected(menu.getItem(0));
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageOfTheDay);
		assertEquals("Hello pilots", message.getText().toString());
	}

	@Test
	public void theLanguageIsAppliedAtStartAndASecondStartKeepsSettingsMapAndBest() throws Exception {
		// The language is set before the first start so that start applies it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("prefKeyLanguage", "de").commit();
		AirControlActivity first = mainMenu();
		assertEquals("de", AppInfo.getResources().getConfiguration().locale.getLanguage());
		click(first, R.id.btnFcSelectAirfield);
		// Prev from the default airfield picks the map checked at the end ("Desert River").
		click(first, R.id.btnAirfieldPrev);
		click(first, R.id.btnAirfieldOk);
		click(first, R.id.btnFcMainStart);
		// The round ends with a score of 2, which the second start must show as that map's best.
		ScreensTest.endRound(first, 2);
		click(first, R.id.btnGoMainMenu);
		click(first, R.id.btnFcMainPreferences);
		PreferenceActivity settings = (PreferenceActivity) TestHost.next(first);
		((CheckBoxPreference) settings.findPreference("prefKeyEffects")).setChecked(false);
		settings.finish();
		first.finish();

		// A second start must keep the language, the effects setting, the chosen map and its best
		// score.
		AirControlActivity game = mainMenu();
		assertEquals("de", AppInfo.getResources().getConfiguration().locale.getLanguage());
		assertFalse(Preferences.prefs.getBooleanByKey(R.string.prefKeyEffects));
		click(game, R.id.btnFcSelectAirfield);
		assertEquals("Desert River", text(game, R.id.afTitle));
		assertEquals("2", text(game, R.id.afHighscoreValue));
	}

	/**
	 * Shows an activity's managed dialog as the platform does: made and created once, then prepared
	 * at each show. Robolectric's own shadow prepares it before creating it, when its views are not
	 * there yet.
	 */
	@Implements(Activity.class)
	public static class PlatformDialogOrder extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Implementation
		@Override
		protected boolean showDialog(int id, Bundle args) {
			// The shadow's own map of dialogs by id, so a dialog made here is reused at the next
			// show.
			Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
			Dialog dialog = dialogs.get(id);
			if (dialog == null) {
				dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog", ClassParameter.from(int.class, id));
				// Created before onPrepareDialog runs, so the views that preparing uses already
				// exist.
				dialog.create();
				dialogs.put(id, dialog);
			}
			// Called at every show, not only the first, so a dialog shown again is brought up to
			// date.
			ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog", ClassParameter.from(int.class, id),
					ClassParameter.from(Dialog.class, dialog));
			dialog.show();
			return true;
		}
	}

	private static PreferenceActivity openSettings(AirControlActivity game) throws Exception {
		click(game, R.id.btnFcMainPreferences);
		// Peeking checks request code 1 while leaving the intent for TestHost.next to start.
		ShadowActivity.IntentForResult started = shadowOf(game).peekNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		return (PreferenceActivity) TestHost.next(game);
	}

	private static void returnFrom(PreferenceActivity settings, AirControlActivity game) {
		settings.finish();
		// Settings always report RESULT_CANCELED with no data; the game applies the stored changes
		// on this return alone.
		shadowOf(game).receiveResult(new Intent(game, PreferenceActivity.class), Activity.RESULT_CANCELED, null);
		// Gives the main looper 200 ms to apply the changes before the test reads them.
		TestHost.run(200);
	}
}
