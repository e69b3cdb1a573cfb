/*
 * Shows a two-page cargo-mode help screen in the controller's outer view switcher, and each page
 * pushes an example flight scene onto the game surface. bind finds and binds the help view on
 * first use and labels the OK button from GameStartArgs.newGame. It then records in shared
 * preferences that cargo mode was played and draws the current page. Clicks play the menu sound
 * and go to paging or to handleBack, which restores the earlier screen and then either pops the
 * example scene or starts a game.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.aircontrolfull.game.aircontrol.GreenFieldsCargoMap;

/**
 * Help view used for cargo mode.
 */
public final class CargoHelpView
	extends
		HelpDialogBase
	implements
		Controller
{
    /** Help view. */
    private View helpView;

    /** True if leaving this screen starts a new game. */
    private boolean newGame;

    /** Map used for the example flight patterns. */
    private GreenFieldsCargoMap cargoMap;

    private final GameScreenController controller;
    private final GameScreen surface;

    /**
     * Instantiates a new cargo help view.
     * 
     * @param controller the controller
     * @param context the context
     * @param surface the game screen
     */
    public CargoHelpView(GameScreenController controller, Context context, GameScreen surface)
    {
        super(context);
        this.controller = controller;
        this.surface = surface;
    }

    @Override
    public final void bind(Object value)
    {
        GameStartArgs args = (GameStartArgs) value;
        newGame = args.newGame;

        // The help view is looked up and bound only on the first bind; later binds reuse it and
        // the same cargo map.
        if (helpView == null)
        {
            helpView = controller.switcher.findViewById(R.id.help);

            if (helpView == null)
                throw new IllegalStateException("Unable to find view. It should have been inflated by ViewAnimator by now");

            bindView(helpView);
            cargoMap = new GreenFieldsCargoMap();
        }

        if (newGame)
        {
            okButton.setText(R.string.button_start);
        }
        else
        {
            okButton.setText(R.string.button_back);
        }

        // The flag is committed before the backup manager is told the data changed, so a backup
        // sees the new value.
        SharedPreferences.Editor editor = GamePreferences.preferences.edit();
        editor.putBoolean("playedCargoMode", true);
        editor.commit();
        GamePreferences.backupManager.dataChanged();

        // Page 0 shows a sequence-flight example and page 1 a paired-flight example, each from the
        // same cargo map.
        setPageCount(2);
        refreshPage();
    }

    @Override
    protected final void refreshPage()
    {
        showPage(helpCargoTitles[pageIndex], helpCargoTexts[pageIndex]);

        // Every page change pushes a new scene onto the surface.
        if (pageIndex == 0)
        {
            surface.pushScreen(new SequenceFlightMode(cargoMap));
        }
        else
        {
            surface.pushScreen(new PairedFlightMode(cargoMap));
        }
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            SoundManager.playSound(SoundManager.menuSound);

            switch (v.getId())
            {
            case R.id.btnHelpOk:
                handleBack();
                break;
            case R.id.btnHelpPrev:
                prevPage();
                break;
            case R.id.btnHelpNext:
                nextPage();
                break;
            default:
                throw new IllegalStateException("id: " + v.getId());
            }
        }
        catch (OutOfMemoryError e)
        {
            // Running out of memory while handling a click goes to the crash handler instead of
            // propagating.
            CrashHandler.handleOutOfMemory(e, Globals.activity);
        }
    }

    @Override
    public final boolean handleBack()
    {
        // previousScreen was saved by showHelp just before this screen was shown.
        controller.activeScreen = controller.previousScreen;
        controller.switcher.showPrevious();
        controller.adController.refresh();

        // When the help was opened from a game, the example scene is popped; when it leads into a
        // new game, startGame replaces the scene instead.
        if (!newGame)
        {
            surface.popScreen();
        }
        else if (newGame)
        {
            controller.startGame();
        }

        return true;
    }
}
