/*
 * Runs the game's main activity. onCreate sets up preferences, keys and the shared config objects,
 * writes default settings, then builds a GameScreenController around an inflated ViewAnimator and
 * places it in a GL or Canvas frame. The static startupTasks does the heavier startup work on the
 * activity passed to it and needs the controller that onCreate creates. Dialogs are identified by
 * DialogType ordinals as they pass through showDialog, onCreateDialog and onPrepareDialog. The
 * lifecycle, input and menu callbacks forward to the controller and the session, tracker and sound
 * singletons, and most of them pass an OutOfMemoryError to CrashHandler instead of letting it
 * escape.
 */
package dk.lantevik.aircontrolfull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import app.game.OpenMarketListener;
import app.game.ActivityTracker;
import app.game.ActivityUpdateTask;
import app.game.AppInfo;
import app.game.AppServices;
import app.game.RewardManager;
import app.game.BackgroundTask;
import app.game.BallPathController;
import app.game.BitmapUtils;
import app.game.BuildFlags;
import app.game.CloseDialogListener;
import app.game.CollectionUtils;
import app.game.ConfigHolder;
import app.game.ConfirmQuitListener;
import app.game.DensityMode;
import app.game.DialogType;
import app.game.CrashHandler;
import app.game.EventEntry;
import app.game.EventTracker;
import app.game.ExitDialogListener2;
import app.game.GamePreferences;
import app.game.GameScreen;
import app.game.GameScreenController;
import app.game.Globals;
import app.game.HighscoreEntry;
import app.game.InstallInfoReader;
import app.game.KeyDeriver;
import app.game.KeyInit;
import app.game.LoadingImageView;
import app.game.LocationResolver;
import app.game.OfferWall;
import app.game.OfferWallHelper;
import app.game.OfferWallManager;
import app.game.OnlinePropertiesFetcher;
import app.game.OpenUriDialogListener;
import app.game.Preferences;
import app.game.PrefsWrapper;
import app.game.HighscorePrefs;
import app.game.ScreenInfo;
import app.game.SessionManager;
import app.game.SoundManager;
import app.game.StartupWaitTask;
import app.game.StorageChecker;
import app.game.VersionInfo;

import dk.lantevik.views.GameEventActivity;

import java.util.Calendar;
import java.util.Locale;

public class AirControlActivity extends GameEventActivity {
	/**
	 * Flipped by the Toggle Debug menu item; volatile, so a write made on the UI thread is visible
	 * to any other thread that reads it.
	 */
	public static volatile boolean debugEnabled;
	/**
	 * Replaced with a new controller in onActivityResult when the render mode or language changes,
	 * so a reference kept elsewhere can end up pointing at a destroyed controller.
	 */
	private GameScreenController game;
	/**
	 * Wall-clock time of the previous touch handled while Globals.input was set; onTouchEvent
	 * compares against it to throttle move events.
	 */
	private long lastTouchTime;
	private AppServices services;
	/**
	 * Created together with the activity, so it is bound to the looper of the thread that
	 * constructs the activity; handed out through getHandler.
	 */
	private final Handler uiHandler = new Handler();

	/**
	 * Runs the heavier startup steps in a fixed order. Preferences is set up first because later
	 * steps read Preferences.prefs, and activity.game must already exist, so this is only valid
	 * after onCreate. It ends by queuing the message-of-the-day and expired dialogs and then
	 * requesting a garbage collection.
	 */
	public static void startupTasks(AirControlActivity activity) {
		// Probe for a large bitmap; failure marks the device as low on memory.
		try {
			// 4096 × 1024 pixels at 2 bytes each (RGB_565) is 8,388,608 bytes; the bitmap is
			// recycled at once, because only whether the allocation succeeds matters.
			Bitmap overview = BitmapUtils.createBitmap(4096, 1024, Bitmap.Config.RGB_565);
			if (overview != null) {
				overview.recycle();
			}
		} catch (Error e) {
			// Catching Error rather than Exception is what lets an OutOfMemoryError from the
			// allocation land here.
			Globals.setLowMemory(true);
		}

		Context context = activity.getApplicationContext();
		Preferences.init(context);
		Preferences.init(context);

		KeyDeriver.derive();
		KeyInit.initKey();
		AppInfo.init(context.getResources());

		// Refetch the online properties at most once a day, or always when debugging.
		ConfigHolder properties = ConfigHolder.instance;
		// lastUpdate and ready live on the static ConfigHolder instance, so this check spans
		// activity restarts within the same process; 86,400,000 ms is 24 hours.
		long sinceLastFetch = SystemClock.uptimeMillis() - properties.lastUpdate;
		if (!properties.ready || sinceLastFetch > 86400000L || AppInfo.debug) {
			properties.setFetched(false);
			properties.setLoaded(false);
			properties.fetchTask = new OnlinePropertiesFetcher(properties);
			properties.fetchTask.execute(new String[]{"http://game-server.example/" + AppInfo.onlinePropertyFileName});
			// The timestamp is taken when the fetch starts, so the one-day window is counted from
			// the start of this fetch and not from its end.
			properties.lastUpdate = SystemClock.uptimeMillis();
			properties.ready = true;
		}

		LocationResolver.init((LocationManager)activity.getSystemService(Context.LOCATION_SERVICE), new Geocoder(context, Locale.ENGLISH), context);
		// Highscore dates follow the date format chosen in the device's system settings.
		HighscoreEntry.setDateFormat(Settings.System.getString(activity.getContentResolver(), Settings.System.DATE_FORMAT));
		SoundManager.init(context);
		new BallPathController(null);

		// Needs the controller built in onCreate; the background task below is then started on
		// that controller's activity and surface.
		activity.game.initScreens();

		GameScreenController game = activity.game;
		StartupWaitTask task = new StartupWaitTask(activity, null);
		new BackgroundTask(game, task).execute(game.activity, new GameScreen[]{game.surface});

		// Report the daily start event at most once a day.
		EventTracker eventTracker = new EventTracker();
		PrefsWrapper prefs = Preferences.prefs;
		// The key is a fixed prefix plus the event name, so each daily event keeps its own
		// last-sent time.
		long lastUsed = prefs.getLong("PREF_EVENT_LAST_USED:" + "ACSTARTDAILY");
		long now = Calendar.getInstance().getTimeInMillis();
		// A stored 0 means the event was never sent. Otherwise the elapsed wall-clock time is
		// compared: if the event was sent at time t, a start at t + 23 h is skipped and a start at
		// t + 25 h sends it again and stores the new time.
		if (now - lastUsed > DateUtils.DAY_IN_MILLIS || lastUsed == 0L) {
			eventTracker.trackEvents(new EventEntry[]{new EventEntry("ACSTARTDAILY", 1)}, 100);
			prefs.putLong("PREF_EVENT_LAST_USED:" + "ACSTARTDAILY", now);
		}

		final int messageOfTheDay = ConfigHolder.instance.getMessageNumber();
		// The stored number defaults to -1, so any message numbered 0 or higher is shown once. For
		// example, with 3 stored and 4 from the server, the dialog opens and 4 is stored; a later
		// start with 4 from the server shows nothing.
		if (messageOfTheDay > GamePreferences.preferences.getInt("messageOfDayNumber", -1)) {
			activity.showAppDialog(DialogType.MESSAGE_DIALOG);
			SharedPreferences.Editor edit = GamePreferences.preferences.edit();
			edit.putInt("messageOfDayNumber", messageOfTheDay);
			edit.commit();
			// commit writes the preference before the backup service is told the data changed, so
			// the new number can be part of the next backup.
			GamePreferences.backupManager.dataChanged();
		}
		
		ConfigHolder config = ConfigHolder.instance;
		final int expiredVersionCode = config.getExpiredVersionCode();
		final int expiredVersionCodeForWarning = config.getExpiredVersionCodeWarning();

		// The dialog opens when the version is at or below either threshold. With expired 10 and
		// warning 12, version 11 and version 9 both open it and version 13 does not;
		// onCreateDialog picks the wording.
		if (AppInfo.versionCode <= expiredVersionCodeForWarning || AppInfo.versionCode <= expiredVersionCode) {
			activity.showAppDialog(DialogType.EXPIRED_DIALOG);
		}

		System.gc();
	}

	public static GameScreenController gameOf(AirControlActivity activity) {
		return activity.game;
	}

	public static Handler getHandler(AirControlActivity activity) {
		return activity.uiHandler;
	}

	/**
	 * Sets eventsEnabled, which onStart checks before reading install info and showing pending
	 * rewards; until this runs, a start does not show rewards.
	 */
	public static void markReady(AirControlActivity activity) {
		activity.eventsEnabled = true;
		if (activity.paused && !activity.isFinishing()) {
			// The pending events are only walked through here, not handled.
			for (Object event : CollectionUtils.toList(activity.events)) {
			}
		}
	}

	/**
	 * An empty language preference follows the device default; otherwise the stored code becomes a
	 * Locale with no country, so "da" selects Danish for any region. AppInfo.init runs again
	 * afterwards so it picks up the resources under the new configuration.
	 */
	public static void applyLocale(Context context) {
		if (Build.PRODUCT.equals("EVE") && !BuildFlags.supportsApi4) {
			// Leave the locale alone on the EVE product unless the flag allows it.
			return;
		}
		String prefLang = Preferences.prefs.getLanguage();
		Configuration config = new Configuration();
		if (!"".equals(prefLang)) {
			config.locale = new Locale(prefLang, "");
		}
		else {
			config.locale = Locale.getDefault();
		}
		context.getResources().updateConfiguration(config, null);
		AppInfo.init(context.getResources());
	}
	
	/**
	 * The hardware-acceleration preference chooses between the GL and the Canvas layout, and the
	 * switcher is added as the last child of the frame, so it is drawn above the frame's own
	 * views.
	 */
	private FrameLayout buildLayout(ViewAnimator animator) {
		int layout = Preferences.prefs.getBooleanByKey(R.string.prefKeyHwAcceleration) ? R.layout.mainglview : R.layout.maincanvasview;
        FrameLayout frameLayout = (FrameLayout) View.inflate(this, layout, null);
        frameLayout.addView(animator);
		return frameLayout;
	}

	/**
	 * Inflated with no parent; buildLayout attaches it to the frame.
	 */
	private static ViewAnimator inflateSwitcher(Context context) {
        return (ViewAnimator)View.inflate(context, R.layout.mainswitcher, null);
	}

	public final GameScreenController getGame() {
		return game;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDensityMode(DensityMode.DENSITY_BY_RESOLUTION);

		Context context = this.getBaseContext();
		
		Globals.attachActivity(this);
		AppInfo.init(getResources());

		// Must come before applyLocale and the default writes below, all of which read
		// Preferences.prefs.
		Preferences.init(this.getApplicationContext());
		HighscorePrefs.init(this.getApplicationContext().getApplicationContext());
		services = new AppServices(this);
		StorageChecker.checkStorage(this);
		applyLocale(this.getApplicationContext());

		KeyDeriver.derive();
		KeyInit.initKey();
		
		// Created only once per process, so a recreated activity keeps the existing VersionInfo
		// and ConfigHolder; only the holder's listeners are cleared.
		if (VersionInfo.instance == null) {
			VersionInfo.instance = new VersionInfo(context);
		}
		if (ConfigHolder.instance == null) {
			ConfigHolder.instance = new ConfigHolder(context);
		}
		ConfigHolder.instance.clearListeners();

		ScreenInfo.initScreenSize(getWindowManager().getDefaultDisplay());
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// True when the renderer is not fullscreen or uses alpha; it is only used to seed the
		// defaults for hardware acceleration and clouds.
		final boolean drawTextureSupported =
			!Globals.rendererSettings.fullscreen || Globals.rendererSettings.useAlpha;
		
		// putBooleanIfAbsent keeps any value already saved. These defaults have to be written
		// before buildLayout reads prefKeyHwAcceleration, which is unset on a first run.
		Preferences.prefs.putBooleanIfAbsent(R.string.prefKeyHwAcceleration, drawTextureSupported);
		Preferences.prefs.putBooleanIfAbsent(R.string.prefKeyClouds, drawTextureSupported);
		Preferences.prefs.putBooleanIfAbsent(R.string.prefKeyEffects, true);
		Preferences.prefs.putBooleanIfAbsent(R.string.prefKeyShowFPS, false);
		Preferences.prefs.putBooleanIfAbsent(R.string.prefKeySoundOn, true);
		Preferences.prefs.putBooleanIfAbsent(R.string.prefKeyStartFastForward, false);
		Preferences.prefs.putBooleanIfAbsent(R.string.prefKeyTaxiSimulation, true);
		Preferences.prefs.putBooleanIfAbsent(R.string.prefKeyOthergames, true);
		
		final ViewAnimator animator = inflateSwitcher(this.getApplicationContext());
		// The controller is built around the switcher before the content view is set; startupTasks
		// and the lifecycle methods later reach it through game.
		game = new GameScreenController(this, animator);
		setContentView(buildLayout(animator));
		
		LoadingImageView loadImageView = (LoadingImageView)animator.findViewById(R.id.loadimage);
		loadImageView.setPostDrawAction(new ActivityUpdateTask(this, null));
	}
	
	@Override
	protected void onRestart() {
		try {
			super.onRestart();
			applyLocale(this.getApplicationContext());
		}
		catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
	}
	
	@Override
	protected void onPause() {
		try {
			super.onPause();
			if (game != null && game.surface != null) {
				// Stops the round's clock as the in-game pause does; onResumeView(true) runs it (Continue).
				game.surface.onPauseView(false);
			}
		} catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();

			if (game != null && game.surface != null) {
				game.surface.onResumeView(false);
				game.onPause();
			}
		} catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
	}
	
	@Override
	public final Typeface getTypeface() {
		return null;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Starts the session held by the AppServices created in onCreate; onStop stops it.
		SessionManager.start(services.session);
		OfferWallManager offerWallManager = OfferWallManager.instance;
		// The offer wall is only started and given its helper while the manager is not disabled.
		if (!offerWallManager.isDisabled() ) {
			OfferWall.start();
			OfferWall.setHelper(new OfferWallHelper(offerWallManager));
		}
		if (eventsEnabled) {
			final RewardManager awardState = RewardManager.instance;
			if (awardState.trackInstall) {
				awardState.installInfo = InstallInfoReader.readInstallInfo(awardState.activity);
				awardState.showPendingRewards();
			}
		}
		
		// Paired with unregister in onStop.
		ActivityTracker.getInstance().register(this);
	}

	@Override
	protected void onStop() {
		try {
			super.onStop();
			SessionManager.stop();
		}
		catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
		
		// Sits outside the try, so the tracker is unregistered even when the stop steps hit an
		// OutOfMemoryError.
		ActivityTracker.getInstance().unregister(this);
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			services.lifecycle.release();
			// Guarded because game is set only once onCreate reaches the controller's
			// construction.
			if (game != null) {
				game.onDestroyed();
			}
		}
		catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
	}
	
	/**
	 * Dismisses the dialogs this activity shows, so that at most one is open.
	 */
	public final void dismissDialogs() {
		for (DialogType type : DialogType.values()) {
			try {
				dismissDialog(type.ordinal());
			} catch (IllegalArgumentException e) {
				// This dialog was never shown.
			}
		}
	}

	/**
	 * The enum ordinal is the dialog id, and onCreateDialog and onPrepareDialog map it back with
	 * values()[id], so reordering DialogType changes every id.
	 */
	public final void showAppDialog(final DialogType dialogType) {
		this.showDialog(dialogType.ordinal());
	}
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Runs before the id check, so even an invalid id closes whatever dialog is open.
		dismissDialogs();
		
		Dialog dialog = null;
		try {
			super.onCreateDialog(id);
			// Only OutOfMemoryError is caught below, so this exception and the one in default
			// reach the caller.
			if (id < 0 || id >= DialogType.values().length) {
				throw new IllegalArgumentException("onCreateDialog called with invalid id: " + id);
			}
			DialogType type = DialogType.values()[id];
			switch (type) {
				case RELEASE_NOTE_DIALOG: {
					Resources res = this.getBaseContext().getResources();

					LayoutInflater inflator = LayoutInflater.from(this);
					View content = inflator.inflate(R.layout.releasenote, null);
					
					StringBuffer buf = new StringBuffer();
					buf.append(res.getString(R.string.releasenote_title))
					.append(res.getString(R.string.version))
					.append(" (")
					.append(res.getString(R.string.versionType))
					.append(")");
					
					dialog = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle(buf.toString()).setView(content)
							.setCancelable(true).setPositiveButton(R.string.button_ok, new CloseDialogListener())
							.create();
				} break;
				
				case EXPIRED_DIALOG: {
					// upgrade is true when only the warning threshold was hit. With expired 10,
					// version 11 gets the warning text and version 10 or lower gets the
					// must-update text. Neither can be cancelled, and ExitDialogListener2 receives
					// the same flag.
					boolean upgrade = ConfigHolder.instance.getExpiredVersionCode() < AppInfo.versionCode;
					getApplicationContext();
					dialog = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.expired_title)
							.setMessage(upgrade ? R.string.expired_pleaseupdate_warning : R.string.expired_pleaseupdate)
							.setCancelable(false).setPositiveButton(R.string.button_ok, new ExitDialogListener2(this, upgrade))
							.create();
				} break;

				case MESSAGE_DIALOG: {
					ConfigHolder properties = ConfigHolder.instance;
					if (properties == null) {
						throw new IllegalStateException("OnlineProperties was null");
					}
					
					// Decides whether a market button is added next to OK.
					boolean goToMarketOnResult = properties.isGoToMarket();
					
					LayoutInflater li = LayoutInflater.from(this);
					Resources res = this.getBaseContext().getResources();
					// Only the layout is set up here; the message text is filled in
					// onPrepareDialog, which runs each time the cached dialog is shown.
					View content = li.inflate(R.layout.message_of_the_day, null);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(R.string.message_of_the_day_title)
						.setView(content)
						.setCancelable(false)
						.setPositiveButton(R.string.message_of_the_day_ok, new CloseDialogListener());
					if (goToMarketOnResult) {
						builder.setNeutralButton(res.getString(R.string.button_go_to_market), new OpenMarketListener(this));
					}
					dialog = builder.create();
				} break;

				case GO_TO_MAIN_DIALOG: {
					dialog = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.dialog_gotomain_title)
						.setMessage(R.string.dialog_gotomain_body)
						.setCancelable(true)
						.setNegativeButton(R.string.button_cancel, new CloseDialogListener())
						.setPositiveButton(R.string.button_gotomain, new ConfirmQuitListener(this))
						.create();
				} break;

				case LICENSE_INVALID_DIALOG: {
					dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.unlicensed_dialog_title)
					.setMessage(R.string.unlicensed_server_error_dialog_body)
					.setPositiveButton(R.string.button_purchase, new OpenMarketListener(this))
					.setNegativeButton(R.string.button_ok, new CloseDialogListener())
					.create();
				} break;

				case LOW_MEMORY_DIALOG: {
		            boolean openGLEnabled = Preferences.prefs.getBooleanByKey(R.string.prefKeyHwAcceleration);

		            // With OpenGL on, the OpenGL hint is appended to the body after a space.
		            String body = getResources().getString(R.string.infodialog_low_on_memory_body);
		            String message = openGLEnabled ?
		                  body + " " + getResources().getString(R.string.infodialog_low_on_memory_body_opengl_postfix) : body;
					dialog = new AlertDialog.Builder(this).setTitle(R.string.infodialog_low_on_memory_title).setMessage(message)
					.setCancelable(true)
					.setPositiveButton(R.string.button_ok, new CloseDialogListener())
					.setIcon(android.R.drawable.ic_dialog_alert).create();
				} break;

				case BEER_DIALOG: {
					dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.beer_dialog_title)
						.setMessage(R.string.beer_dialog_text)
						.setCancelable(false)
						.setNegativeButton(R.string.button_cancel, new CloseDialogListener())
						.setPositiveButton(R.string.button_go_to_market, new OpenMarketListener(this)).create();
				} break;

	            case RATE_THE_GAME_DIALOG: {
	                dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
	                    .setTitle("Rate the Game?")
	                    .setMessage("If you think this is a 5 star game please consider helping us out by rating it on the market." +
	                                " Ratings and reviews help spreading the word and encourages us to keep working on the game.")
	                    .setCancelable(true)
	                    .setPositiveButton("Rate", new OpenMarketListener(this))
	                    .setNeutralButton("No Thanks", new CloseDialogListener()).create();
	            } break;

				case BILLING_NOT_SUPPORTED: {
	                String helpUrl = getString(R.string.help_url);
	                // Use a localized URL if it has %lang% or %region%.
	                if (helpUrl.contains("%lang%") || helpUrl.contains("%region%")) {
	                    // A default locale of pt_BR gives lang "pt" and region "br";
	                    // String.replace substitutes every occurrence of each placeholder.
	                    Locale locale = Locale.getDefault();
	                    String lang = locale.getLanguage().toLowerCase(locale);
	                    String region = locale.getCountry().toLowerCase(locale);
	                    helpUrl = helpUrl.replace("%lang%", lang).replace("%region%", region);
	                }
	                final Uri helpUri = Uri.parse(helpUrl);
	                AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                builder.setTitle(R.string.billing_not_supported_title)
	                .setIcon(android.R.drawable.stat_sys_warning)
	                .setMessage(R.string.billing_not_supported_message)
	                .setCancelable(false)
	                .setPositiveButton(android.R.string.ok, null)
	                .setNegativeButton(R.string.learn_more, new OpenUriDialogListener(this, helpUri));
	                dialog = builder.create();
				}
			// BILLING_NOT_SUPPORTED has no break and continues into default, where its dialog is
			// non-null and passes. A type without a case arrives here with dialog still null and
			// throws.
			default:
				if (dialog == null) {
					throw new RuntimeException("unknown id: " + id);
				}
			}
		} catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
		// Null only when an OutOfMemoryError was handled above.
		return dialog;
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		// Like onCreateDialog, closes open dialogs before the one being shown is prepared.
		dismissDialogs();
		
		try {
			super.onPrepareDialog(id, dialog);
			if (id < 0 || id >= DialogType.values().length) {
				throw new IllegalArgumentException("onPrepareDialog called with invalid id: " + id);
			}
			DialogType type = DialogType.values()[id];
			switch (type) {
			case MESSAGE_DIALOG: {
				ConfigHolder properties = ConfigHolder.instance;
				if (properties == null) {
					throw new IllegalStateException("OnlineProperties was null");
				}
				final String message = properties.getMessage();
				TextView messageView = (TextView)dialog.findViewById(R.id.messageOfTheDay);
				// The message from the online properties is rendered as HTML, and the link
				// movement method makes its links respond to taps.
				messageView.setText(Html.fromHtml(message));
				messageView.setMovementMethod(LinkMovementMethod.getInstance());
			} break;
			}
		} catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
	}
	
	/**
	 * Consecutive ids starting at Menu.FIRST; onOptionsItemSelected and onPrepareOptionsMenu
	 * switch on them.
	 */
	private static final int MSGOFTHEDAY_MENU_ID = Menu.FIRST;
	private static final int RELEASENOTE_MENU_ID = Menu.FIRST + 1;
	private static final int SOUND_FX_MENU_ID = Menu.FIRST + 2;
	private static final int FPS_MENU_ID = Menu.FIRST + 3;
	private static final int DEBUG_MENU_ID = Menu.FIRST + 4;
	private static final int DEBUG_INFO_ID = Menu.FIRST + 5;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean success = true;
		try {
			super.onCreateOptionsMenu(menu);
			
			menu.add(0, MSGOFTHEDAY_MENU_ID, 0, R.string.menu_message);
			menu.add(0, RELEASENOTE_MENU_ID, 0, R.string.menu_releasenote);
			// Created with empty titles; onPrepareOptionsMenu sets them from the current
			// preferences each time the menu opens.
			menu.add(0, SOUND_FX_MENU_ID, 0, "");
			menu.add(0, FPS_MENU_ID, 0, "");
			if (AppInfo.debug) {
				menu.add(0, DEBUG_MENU_ID, 0, "Toggle Debug");
			}
			if (AppInfo.beta){
				menu.add(0, DEBUG_INFO_ID, 0, "Email debug info");
			}
		}
		catch (OutOfMemoryError e) {
			success = false;
			CrashHandler.handleOutOfMemory(e, this);
		}
		// False only after an OutOfMemoryError, and false keeps the menu from being shown.
		return success;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = true;
		try {
			switch (item.getItemId()) {
			case MSGOFTHEDAY_MENU_ID: {
				showAppDialog(DialogType.MESSAGE_DIALOG);
				break;
			}

			case RELEASENOTE_MENU_ID: {
				showAppDialog(DialogType.RELEASE_NOTE_DIALOG);
				break;
			}

			case SOUND_FX_MENU_ID: {
				// Flips the saved flag, then reads it back so SoundManager follows the stored
				// value.
				Preferences.prefs.putBooleanByKey(R.string.prefKeySoundOn, !Preferences.prefs.getBooleanByKey(R.string.prefKeySoundOn));
				SoundManager.setEnabled(Preferences.prefs.getBooleanByKey(R.string.prefKeySoundOn));
				break;
			}

			case FPS_MENU_ID: {
				Preferences.prefs.putBooleanByKey(R.string.prefKeyShowFPS, !Preferences.prefs.getBooleanByKey(R.string.prefKeyShowFPS));
				// Globals.showFps mirrors the saved flag right away, without waiting for a
				// restart.
				Globals.showFps = Preferences.prefs.getBooleanByKey(R.string.prefKeyShowFPS);
				break;
			}
			case DEBUG_MENU_ID: {
				debugEnabled = !debugEnabled;
				break;
			}
			case DEBUG_INFO_ID: {
				// Builds name='value' lines with appendDebugLine and offers them through a chooser
				// to any app that handles ACTION_SEND.
				StringBuffer debugInfo = new StringBuffer();
				appendDebugLine(debugInfo, "Device Manufacturer", BuildFlags.getManufacturer());
				appendDebugLine(debugInfo, "Device Model", Build.MODEL);
				appendDebugLine(debugInfo, "Device Product", Build.PRODUCT);
				appendDebugLine(debugInfo, "Device Brand", Build.BRAND);
				appendDebugLine(debugInfo, "API", "" + BuildFlags.SDK_INT);
				
				appendDebugLine(debugInfo, "Render", Globals.rendererSettings.rendererName);
				appendDebugLine(debugInfo, "Render Mode", Globals.rendererSettings.extensions);  
	    		appendDebugLine(debugInfo, "supportsDrawTexture", "" + Globals.rendererSettings.useVsync);
	    		appendDebugLine(debugInfo, "supportsHardwareRenderer", "" + Globals.rendererSettings.useAlpha);
	    		appendDebugLine(debugInfo, "supportsNonPowerOfTwoTextures", "" + Globals.rendererSettings.useMipmaps);
	    		appendDebugLine(debugInfo, "supportsVBOs", "" + Globals.rendererSettings.useFiltering);
				appendDebugLine(debugInfo, "Render type", Preferences.prefs.getBooleanByKey(R.string.prefKeyHwAcceleration) ? "OpenGL" : "Canvas");
				
				String message = debugInfo.toString();
				
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "debug@studio.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Debug info");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				break;
			}
			default: {
				// Ids not listed here return false and are not passed on to the superclass.
				success = false;
				break;
			}
			}
		} catch (OutOfMemoryError e) {
			success = false;
			CrashHandler.handleOutOfMemory(e, this);
		}
		return success;
	}
	
	/**
	 * For example, name "Device Model" and message "X1" append Device Model='X1' followed by a
	 * newline; a null message appends the text null.
	 */
	private static void appendDebugLine(StringBuffer debugInfo, String name, String message){
		debugInfo.append(name).append("=").append("'").append(message).append("'\n");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean success = false;
		try {
			ConfigHolder properties = ConfigHolder.instance;
			int mesId = properties.getMessageNumber();
			// A negative message number means there is no message and hides the item; 0 and above
			// show it.
			boolean hasMessage = mesId < 0 ? false : true;

			menu.findItem(MSGOFTHEDAY_MENU_ID).setVisible(hasMessage);

			MenuItem soundItem = menu.findItem(SOUND_FX_MENU_ID);
			boolean soundOn = Preferences.prefs.getBooleanByKey(R.string.prefKeySoundOn);
			soundItem.setTitle(soundOn ? R.string.menu_sound_effects_disable : R.string.menu_sound_effects_enable);

			MenuItem fpsItem = menu.findItem(FPS_MENU_ID);
			fpsItem.setTitle(Preferences.prefs.getBooleanByKey(R.string.prefKeyShowFPS) ? "Hide FPS" : "Show FPS");
			
			// Called after the items are adjusted, and its result becomes the return value.
			success = super.onPrepareOptionsMenu(menu);
		}
		catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
		return success;
	}

	public final void openMarketPage() {
		// The market URL prefix followed by this class's package name.
		openUrl(getResources().getString(R.string.market_url_prefix) + AirControlActivity.class.getPackage().getName());
	}

	public final void openOtherAppsMarket(){
		openUrl(AppInfo.getString(R.string.market_url_otherapps));
	}

	public final void openFullVersionMarket(){
		int layout = this.getResources().getConfiguration().screenLayout;
		// The masked size values are compared in order, so LARGE and XLARGE screens open the HD
		// package while SMALL and NORMAL open the full-version package.
		if ((layout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			openUrl(getResources().getString(R.string.market_url_prefix) + getResources().getString(R.string.hd_version_google_market_package_name));
		}
		else {
			openUrl(getResources().getString(R.string.market_url_prefix) + getResources().getString(R.string.packagename_fullversion));
		}
	}

	private void openUrl(String url) {
		try {
		    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    // NEW_TASK starts the viewer in its own task. If no app can handle the URL, the
		    // exception is logged here and not thrown.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
		}
		catch (final Exception e) {
			Log.e("GameLog", "Error occured going to market url: " + url, e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		try {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only the first Back event is handled here. A repeated event skips this block,
				// whose break sits inside it, and falls through to default, which passes the event
				// to the superclass.
				if (event.getRepeatCount() == 0) {
					if (game != null) {
						// Back closes an open panel or leaves the game before finishing the activity.
						boolean handled;
						// An open screen other than the main one gets the press first and is
						// cleared only when handleBack returns true, but the press is used up
						// either way. Otherwise a running game is paused, and only when neither
						// applies does the activity finish.
						if (game.activeScreen != null && game.activeScreen != game.mainScreen.callback) {
							if (game.activeScreen.handleBack()) {
								game.activeScreen = null;
							}
							handled = true;
						} else if (game.gameRunning) {
							game.onPause();
							handled = true;
						} else {
							handled = false;
						}
						if (!handled) {
							finish();
						}
					}
					// Back is reported as handled even when game is null.
					result = true;
					break;
				}
			default:
				result = super.onKeyDown(keyCode, event);
			}
		} catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		try {
			result = super.onKeyUp(keyCode, event);
		} catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			if (Globals.input != null) {
				result = Globals.input.handleTouch(event);
				
				long time = System.currentTimeMillis();
				// Move events less than 32 ms apart make the UI thread sleep 32 ms. For example,
				// moves at 100 and 120 ms differ by 20, so the thread sleeps and lastTouchTime
				// becomes 120, the time read before the sleep. Any other event only yields.
				if (event.getAction() == MotionEvent.ACTION_MOVE &&
					time - lastTouchTime < 32) {
					try {
						Thread.sleep(32);
					}
					catch (InterruptedException e) {
					}
				}
				else {
					Thread.yield();
				}
				lastTouchTime = time;
			}
		} catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
		return result;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		try {
			super.onWindowFocusChanged(hasFocus);
		} catch (OutOfMemoryError e) {
			CrashHandler.handleOutOfMemory(e, this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive while the activity is finishing are dropped before the superclass
		// sees them.
		if (isFinishing()) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		if (game != null) {
			GameScreenController state = game;
			switch (requestCode) {
			// Request codes 0, 2 and 3 only make the switcher visible again.
			case 0:
			case 2:
			case 3:
				state.switcher.setVisibility(View.VISIBLE);
				break;
			case 1: {
				// Sound is always re-applied. The views are rebuilt only when hardware
				// acceleration or the language differs from the values the current controller was
				// built with.
				SoundManager.setEnabled(Preferences.prefs.getBooleanByKey(R.string.prefKeySoundOn));
				if (state.hwAccelerated == Preferences.prefs.getBooleanByKey(R.string.prefKeyHwAcceleration)
						&& state.language.equals(Preferences.prefs.getLanguage())) {
					break;
				}
				// Render mode or language changed: rebuild the views and the game state.
				AirControlActivity activity = state.activity;
				activity.dismissDialogs();
				applyLocale(activity.getApplicationContext());
				// Removing every cached dialog makes each one be built again in the new language;
				// exceptions for ids that were never created are ignored.
				for (int i = 0; i < DialogType.values().length; i++) {
					try {
						activity.removeDialog(i);
					} catch (Exception e) {
					}
				}
				// The old controller is destroyed only after its replacement is in the content
				// view. The new one then sets up its screens and is marked as loaded directly,
				// without the background loading task that startupTasks uses.
				GameScreenController oldGame = activity.game;
				ViewAnimator animator = inflateSwitcher(activity);
				activity.game = new GameScreenController(activity, animator);
				activity.setContentView(activity.buildLayout(animator));
				oldGame.onDestroyed();
				activity.game.initScreens();
				activity.game.onLoadComplete();
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Sets the same low-memory flag that the startup bitmap probe sets.
		Globals.setLowMemory(true);
	}
}
