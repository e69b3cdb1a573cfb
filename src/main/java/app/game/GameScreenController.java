/*
 * Runs the game activity's menus, map choice, ads and game start around one shared view switcher
 * and one game surface. The constructor builds the ordered list of map classes, restores the saved
 * map index and reads the settings. initScreens must run next, because it sets up ads, inflates
 * the surface and creates the ScreenSwitch objects that every show method uses. A map choice
 * passes through selectMap and createMap into currentMap, which the start, help, results and
 * highscore paths read. gameRunning decides whether selecting a map replaces the scene on the
 * surface.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.HelpActivity;
import dk.lantevik.aircontrolfull.R;
import dk.lantevik.aircontrolfull.game.aircontrol.CarrierMap;
import dk.lantevik.aircontrolfull.game.aircontrol.DesertMap;
import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsMap;
import dk.lantevik.aircontrolfull.game.aircontrol.HdDesertCarrierMap;
import dk.lantevik.aircontrolfull.game.aircontrol.ZeppelinMap;
import dk.lantevik.aircontrolfull.inapppurchase.PurchaseStateHelper.PurchaseState;
import dk.lantevik.highscore.HighscoreActivity;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.views.GameSurfaceView;

import java.util.ArrayList;

/**
 * The Class GameScreenController.
 */
public final class GameScreenController
{
    /** The cargo screen. */
    private ScreenSwitch cargoScreen;
    
    /** The results screen. */
    private ScreenSwitch resultsScreen;

    /** The maps. */
    final ArrayList mapClasses = new ArrayList();
    /**
     * Holds the map built by the latest selectMap call; initScreens sets it first from the saved
     * index.
     */
    MapDefinition currentMap;

    /**
     * Set by startGame and cleared by showMainMenu and selectFirstMap; selectMap and onPause check
     * it.
     */
    public boolean gameRunning = false;
    /**
     * Compared in startGame: in the full version without a license, a count of three or more falls
     * back to the restricted setup.
     */
    int failedChecks = 0;

    /** The loaded. */
    private boolean loaded = false;

    public final AirControlActivity activity;
    public final View rootView;
    public final ViewAnimator switcher;
    final ViewAnimator adSwitcher;
    final View otherGamesView;

    public final UnlockRegistry adState;

    /**
     * Index into mapClasses of the selected map, also saved as the last map choice.
     */
    private int mapIndex;

    public final String language;

    public final boolean hwAccelerated;

    /** The load task. */
    public GameEngine loadTask;

    /**
     * Holds the controller of the visible screen; ScreenSwitch.show sets it, and startGame and
     * onBackPressed clear it.
     */
    public Controller activeScreen;

    public GameScreen surface;

    public volatile AdContainer adController;

    public AdRotation adInterstitials;

    LicenseChecker layoutHelper;

    private boolean interstitialShown;

    private ScreenSwitch helpScreen;

    /**
     * Saved by showHelp before the cargo help opens, so that leaving it restores the earlier
     * screen.
     */
    Controller previousScreen;

    public ScreenSwitch mainScreen;

    ScreenSwitch menuScreen;

    ScreenSwitch highscoreScreen;

    ScreenSwitch creditsScreen;

    /**
     * Set by MenuResumeTask once the credits screen is up and cleared by MenuPauseTask;
     * onBackPressed uses it to choose between showing credits and hiding the switcher.
     */
    protected boolean resumed;

    /**
     * Instantiates a new game controller.
     * 
     * @param activity the activity
     * @param rootView the root view
     */
    public GameScreenController(AirControlActivity activity, View rootView)
    {
        this.activity = activity;
        Resources resources = activity.getResources();
        mapClasses.clear();

        // On HD builds the HD map takes index 0, so every other map's index is one higher than on
        // other builds.
        if (resources.getBoolean(R.bool.isHdVersion))
        {
            mapClasses.add(HdDesertCarrierMap.class);
        }

        mapClasses.add(GreenFieldsMap.class);
        mapClasses.add(CarrierMap.class);
        mapClasses.add(ZeppelinMap.class);
        mapClasses.add(DesertMap.class);

        this.rootView = rootView;

        switcher = (ViewAnimator) rootView;

        adSwitcher = (ViewAnimator) this.rootView.findViewById(R.id.menuSwitcherWithAds);
        otherGamesView = this.rootView.findViewById(R.id.view_othergames);
        adState = new UnlockRegistry();

        SharedPreferences prefs = GamePreferences.preferences;
        mapIndex = prefs.getInt("lastMapChoice", 0);

        // fall back to the first map if the stored index is invalid or the map needs the full version
        if (mapIndex < 0 || mapIndex >= mapClasses.size() || (!AppInfo.fullVersion && createMap(mapIndex, false).scrollable))
        {
            // Example: a non-HD build has four maps with indices 0 to 3, so a stored 4 falls back
            // to 0, and 0 is written back.
            mapIndex = 0;
            GamePreferences.saveMapChoice(0);
        }
        language = Preferences.prefs.getLanguage();
        hwAccelerated = Preferences.prefs.getBooleanByKey(R.string.prefKeyHwAcceleration);

        // Gives adController an object before initAds replaces it, so earlier calls on it do not
        // hit null.
        adController = new EmptyAdView(activity);

        OfferWallManager.instance = new OfferWallManager(activity);
    }

    public final void initAds()
    {
        boolean otherGamesEnabled = Globals.isOtherGamesEnabled();
        // Deactivates the previous ad view before it is replaced; startGame can call initAds again
        // after a failed license check.
        if (adController != null)
        {
            adController.setActive(false,false);
        }
        RewardManager.instance = new RewardManager(activity);
        OfferWallManager offerWallManager = OfferWallManager.instance;
        Context appContext = activity.getBaseContext();

        // set up the offer wall only once
        if (!OfferWallManager.enabled && !offerWallManager.isDisabled())
        {
            OfferWall.prepare();
            OfferWall.start();
            OfferWall.prepare();
            OfferWall.setHolder(new OfferWallHolder(offerWallManager));
            OfferWall.requestBalance();
            OfferWall.setAwardListener(new MilesAwardListener(offerWallManager, appContext));
            OfferWall.prepare();
            OfferWall.setLoader(new FeaturedAppLoader(offerWallManager));
        }
        // The flag is set whether or not the block above ran, so later calls skip that setup while
        // the flag stays true.
        OfferWallManager.enabled = true;

        // create ad views
        // The ad manager is rebuilt only when the other-games setting or the activity has changed.
        // Otherwise the existing instance is reused.
        if (AdManager.instance == null || AdManager.instance.fullscreen != otherGamesEnabled || AdManager.instance.activity != activity)
        {
            AdManager.instance = new AdManager(activity, otherGamesEnabled, false);
        }

        if (otherGamesEnabled)
        {
            // An interstitial rotation exists only when other games are enabled, and its callback
            // lets a ready ad call maybeShowInterstitial; otherwise adInterstitials is null and
            // showInterstitial does nothing.
            AdProviderGroup group = AdManager.instance.getLargeGroup();
            AdCallback callback = new InterstitialCallback(this);
            group.admob.callback = callback;
            adInterstitials = new AdRotation(this.activity, this, AdManager.instance.getLargeGroup());
        }
        else
        {
            adInterstitials = null;
        }

        // The ad view of the new or reused ad manager becomes this controller's ad view and is
        // switched on.
        adController = AdManager.instance.adView;
        adController.setActive(true,false);
        View mainMenu = this.rootView.findViewById(R.id.view_menu_main_buttonparentcontainer);
        RelativeLayout.LayoutParams adparams;
        adparams = (RelativeLayout.LayoutParams) mainMenu.getLayoutParams();
        // The menu is placed under the title only when other games are enabled; otherwise -1 is
        // passed as the anchor.
        adparams.addRule(RelativeLayout.BELOW, otherGamesEnabled ? R.id.afTitle : -1);
    }

    /**
     * Initialize this controller.
     */
    public final void initScreens()
    {
        // Must run after construction and before any show method, since the ScreenSwitch fields
        // are created here.
        layoutHelper = new LicenseChecker(activity, this);

        initAds();

        ViewStub surfaceStub = (ViewStub) activity.findViewById(R.id.surfacestub);
        SurfaceView s = (SurfaceView) surfaceStub.inflate();
        Globals.uiContext= new UiContext(this, this.activity);

        // The hardware-acceleration setting chooses the surface controller, so the inflated view
        // must have the matching type or the cast fails.
        if (hwAccelerated)
        {
            surface = new PreserveContextController((GLSurfaceView) s);
        }
        else
        {
            surface = new GameSurfaceController((GameSurfaceView) s);
        }

        surface.initialize(activity);

        surface.attachRenderer();
        s.onWindowFocusChanged(true);
        // Runs only after the surface exists, because with no game running selectMap puts a
        // loading scene on it.
        selectMap(mapIndex, MapType.AirControl);

        AdMode mode = Globals.isOtherGamesEnabled() ? AdMode.AdsAndOtherGames : AdMode.Ads;
        float widthInPixels = ScreenInfo.getScreenWidth();
        float widthInDp = widthInPixels / (ScreenInfo.getDensity());
        // Example: 720 px at density 2.0 is 360 dp, which counts as a phone. The main menu then
        // gets the other-games mode and the game-over menu plain ads; wider screens get the
        // reverse.
        boolean isPhone = widthInDp < 480;
        // The int argument is a child index: in the outer switcher for the Adless cargo help, and
        // in the inner ad switcher for the others.
        cargoScreen = new ScreenSwitch(this, AdMode.Adless, 1, new CargoHelpView(this, activity, surface));
        menuScreen = new ScreenSwitch(this, isPhone ? AdMode.Ads : mode, 2, new GameOverView(this));
        helpScreen = new ScreenSwitch(this, AdMode.Ads, 1, new InGameMenuView(this));
        mainScreen = new ScreenSwitch(this, isPhone ? mode : AdMode.Ads, 0, new MainMenuView(this, switcher.findViewById(R.id.view_menu_main)));
        resultsScreen = new ScreenSwitch(this, AdMode.Ads, 3, new AirfieldController(this, adState));
        highscoreScreen = new ScreenSwitch(this, AdMode.Ads, 4, new RemoveAdsView(this, adState));
        // The credits switch uses the short constructor: no callback, inner child 0, the ad
        // switcher hidden, and other games passed to the ad view.
        creditsScreen = new ScreenSwitch(this);

        new OtherGamesView(otherGamesView, activity);
    }

    public final void onLoadComplete()
    {
        // preload rankings for every map the user can play
        for (int i = 0; i < mapClasses.size(); i++)
        {
            MapDefinition mapDef = createMap(i, false);
            // A map's ranks are preloaded when it is not scrollable, the build is full, or the map
            // is purchased. Its next map, which createMap uses in cargo mode, is loaded too.
            if (!mapDef.scrollable || AppInfo.fullVersion || UnlockChecker.stateOf(mapDef).equals(PurchaseState.Purchased))
            {
                RankCache.getInstance().getRanks(MapDefinition.hashName(mapDef.getDisplayName()));

                if (mapDef.hasNextMap())
                {
                    RankCache.getInstance().getRanks(MapDefinition.hashName(mapDef.getNextMap().getDisplayName()));
                }
            }
        }

        loaded = true;
        // Removing child 0 shifts the switcher's remaining children down by one before the main
        // menu is shown.
        switcher.removeViewAt(0);
        showMainMenu();

        // The start interstitial is skipped if a reward notice was just shown or the activity is
        // paused.
        boolean showedRewardNotification = RewardManager.instance.showPendingRewards();

        if (!activity.isPaused() && !showedRewardNotification)
        {
            showInterstitial(true);
        }
    }

    public final void showHelp(boolean startGameScene)
    {
        MapDefinition mapDef = currentMap;

        // Cargo maps use the in-app help switch and save the current screen for its handleBack.
        // Other maps open the help activity with request code 0 and a flag saying whether a game
        // starts afterwards.
        if (mapDef.type == MapType.CargoMap)
        {
            previousScreen = activeScreen;
            cargoScreen.show(new GameStartArgs(startGameScene, mapDef.type));
        }
        else
        {
            Intent i = new Intent(activity, HelpActivity.class);
            i.putExtra("startNewGameWhenDone", startGameScene);
            activity.startActivityForResult(i, 0);
        }
    }

    /**
     * Pause game.
     */
    public final void onPause()
    {
        // startGame sets gameRunning. Pausing a running game stops the surface and opens the
        // in-game menu.
        if (gameRunning)
        {
            surface.onPauseView(false);
            helpScreen.show(null);
        }
    }

    /**
     * Show main menu.
     */
    public final void showMainMenu()
    {
        gameRunning = false;
        mainScreen.show(null);
    }

    /**
     * Reset game.
     */
    public final void resetGame()
    {
        // Puts the current map's loading scene back on the surface without the map-changed flag,
        // then returns to the main menu.
        surface.setScreen(new LoadingScene(currentMap), false);
        showMainMenu();
    }

    public final void showResults()
    {
        MapDefinition mapDef = currentMap;
        AirfieldState data = new AirfieldState(mapIndex, mapDef.type, mapDef);
        resultsScreen.show(data);
    }

    public final void startGame()
    {
        // Example: in a full build that is unlicensed with three failed checks, the app is
        // reconfigured, map 0 replaces a scrollable map, a license dialog opens and ads are
        // rebuilt. The start then goes on with whatever map is now current.
        if (AppInfo.fullVersion && !Globals.isLicensed() && failedChecks >= 3)
        {
            Globals.configure(false, false);
            selectFirstMap();
            activity.showAppDialog(DialogType.LICENSE_INVALID_DIALOG);
            initAds();
        }

        MapDefinition mapDef = currentMap;

        // A locked map leads to the results screen instead of a game.
        if (AirfieldController.isUnlocked(mapDef, adState))
        {
            activeScreen = null;
            gameRunning = true;
            // gameRunning stays true until showMainMenu or selectFirstMap clears it. selectMap
            // checks this flag before replacing the scene.
            loadTask = new GameEngine(mapDef);
            surface.setScreen(loadTask, false);
            // Ads are turned off and the menu switcher is hidden while the game scene runs.
            adController.setActive(false,false);
            hideSwitcher();
        }
        else
        {
            showResults();
        }
    }

    public final void openHighscores()
    {
        hideSwitcher();

        MapDefinition mapDef = currentMap;
        Bundle b = new Bundle();
        // The highscore id is the hashed display name, the same key the rank preload uses; request
        // code 2 is used.
        int id = MapDefinition.hashName(mapDef.getDisplayName());
        b.putInt("bundleKeyId", id);
        b.putString("bundleKeyTitle", mapDef.title);
        Intent i = new Intent(activity, HighscoreActivity.class).putExtras(b);
        activity.startActivityForResult(i, 2);
    }

    public final void onBackPressed()
    {
        activeScreen = null;
        adController.setActive(false,false);
        surface.onResumeView(true);

        // With resumed set, back shows the credits screen through a MenuResumeTask; otherwise it
        // only hides the switcher.
        if (resumed)
        {
            showCredits();
        }
        else
        {
            hideSwitcher();
        }
    }

    final void hideSwitcher()
    {
        switcher.setVisibility(View.GONE);
    }

    public final void selectFirstMap()
    {
        MapDefinition mapDef = currentMap;

        // Only a scrollable current map is replaced by map 0. selectMap runs while gameRunning is
        // still true, so it skips its own scene change, and resetGame then installs the loading
        // scene and the main menu.
        if (mapDef != null && mapDef.scrollable)
        {
            selectMap(0, MapType.AirControl);

            if (gameRunning)
            {
                gameRunning = false;
                resetGame();
            }
        }
    }

    public final void onDestroyed()
    {
        // layoutHelper stays null until initScreens has run.
        if (layoutHelper != null)
        {
            layoutHelper.checkLicense();
        }
    }

    /**
     * Show credits.
     */
    public final void showCredits()
    {
        new MenuResumeTask(this, activity).execute();
    }

    final void showInterstitial(final boolean ignoreEarlierShown)
    {
        // A true argument means the check at session start; false means a game-over check that
        // first counts this game in rotation.position.
        boolean shown=false;
        AdRotation rotation = adInterstitials;
        if (rotation != null && Globals.isOtherGamesEnabled())
        {
            if (!ignoreEarlierShown)
            {
                ++rotation.position;
            }

            if (Globals.isOtherGamesEnabled())
            {
                boolean due;

                if (ignoreEarlierShown)
                {
                    // At start an ad is due when the remote flag is on and at least
                    // showIntOnStartCnt games have been played, 3 by default.
                    boolean showOnStart = ConfigHolder.instance.getInt("showIntOnStart", 1) > 0;
                    int gamesPlayed = Preferences.prefs.getInt("prefKeyNumberOfGamesPlayed", 0);
                    int minGamesPlayed = ConfigHolder.instance.getInt("showIntOnStartCnt", 3);
                    due = showOnStart && gamesPlayed >= minGamesPlayed;
                }
                else
                {
                    int position = rotation.position;
                    boolean showOnGameOver = ConfigHolder.instance.getInt("showIntOnGo", 1) > 0;
                    int startInterval = ConfigHolder.instance.getInt("intIntvStart", 6);
                    int interval = ConfigHolder.instance.getInt("intIntv", 2);
                    int gamesPlayed = Preferences.prefs.getInt("prefKeyNumberOfGamesPlayed", 0);

                    // the required interval is interpolated between the two configured values by games played
                    Vec2 from = new Vec2(10.0F, startInterval);
                    Vec2 to = new Vec2(30.0F, interval);
                    float clamped = Tolerance.clampFloat(gamesPlayed, from.x, to.x);
                    // Example with the defaults 6 and 2 and 20 games played: required = (2 - 6) /
                    // (30 - 10) * (20 - 10) + 6 = 4. Four game-overs since the last shown ad are
                    // needed, and more than 10 games in all.
                    float required = (to.y - from.y) / (to.x - from.x) * (clamped - from.x) + from.y;
                    due = showOnGameOver && gamesPlayed > 10 && position >= required;
                }

                if (due)
                {
                    boolean anyShown = false;

                    if (Globals.isOtherGamesEnabled())
                    {
                        // Only the first ready slot is shown; after that every slot is asked to
                        // reload, shown or not.
                        for (AdSlot act : rotation.items)
                        {
                            if (act.isReady())
                            {
                                act.show();
                                anyShown = true;
                                break;
                            }
                        }

                        for (AdSlot act : rotation.items)
                        {
                            act.reload();
                        }
                    }

                    shown = anyShown;

                    // A shown ad marks the rotation as started, which stops maybeShowInterstitial,
                    // and resets the game-over count.
                    if (shown)
                    {
                        rotation.started = true;
                    }

                    if (shown)
                    {
                        rotation.position = 0;// reset position
                    }
                }
            }

            // interstitialShown is updated only when a rotation exists and other games are
            // enabled.
            interstitialShown = shown;
        }
    }

    public final void maybeShowInterstitial()
    {
        // show an interstitial once the menu is up, unless one has already been shown
        AdRotation rotation = adInterstitials;
        
        // Reached from InterstitialCallback when an ad becomes ready. The start interstitial shows
        // only in the menu after loading, with the activity in front, and only if this rotation
        // has not shown one yet.
        if (rotation != null 
            && !gameRunning 
            && loaded
            && !activity.isPaused() 
            && !rotation.started)
        {
            showInterstitial(true);
        }
    }

    /**
     * Select map.
     * 
     * @param index the index
     * @param mode the mode
     * @return the selected map definition
     */
    public final MapDefinition selectMap(int index, MapType mode)
    {
        // mapChanged tells the surface whether the loading scene is for a different map. The scene
        // is replaced only when no game runs, but the choice is saved in every case.
        boolean mapChanged = mapIndex != index;
        mapIndex = index;
        currentMap = createMap(index, mode == MapType.CargoMap);

        if (!gameRunning)
        {
            surface.setScreen(new LoadingScene(currentMap), mapChanged);
        }

        GamePreferences.saveMapChoice(mapIndex);
        return currentMap;
    }

    /**
     * Creates the map.
     * 
     * @param index the index
     * @param cargoMode the cargo mode
     * @return the map definition
     */
    private MapDefinition createMap(int index, boolean cargoMode)
    {
        try
        {
            Class<?> mapClazz = (Class<?>) mapClasses.get(index);
            // Every call makes a new instance through the no-argument constructor; a bad index or
            // a reflection failure is rethrown as a RuntimeException.
            MapDefinition mapDef = (MapDefinition) mapClazz.newInstance();

            // Cargo mode swaps the map for its next map when it has one; otherwise the plain map
            // is returned.
            if (cargoMode && mapDef.hasNextMap())
            {
                mapDef = mapDef.getNextMap();
            }

            return mapDef;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
