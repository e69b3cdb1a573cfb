package dk.lantevik.aircontrolfull.gameplatform;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.Game;
import unnamed.GameCreator;
import unnamed.GameThread;
import unnamed.ScreenSize;

/**
 * GameSurfaceView integrates a SurfaceView and a GameThread that runs the
 * game on it.
 */
public abstract class GameSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    /**
     * Static, so every instance shares the dimensions. They are set only on the first landscape
     * surfaceChanged after the surface becomes ready, and recreateGame reads them.
     */
    public static int width;
    public static int height;

    // class variables
    private GameThread gameThread;
    private GameCreator gameCreator;
    private Game currentGame;
    private Game pendingGame;
    private boolean surfaceReady = false;
    /**
     * Set when recreateGame runs before the surface has dimensions, so that surfaceChanged builds
     * the game once width and height are known.
     */
    private boolean creationPending = false;

    // variables for the context and the parent
    protected final Context context;

    /**
     * Constructor
     * 
     * @param context
     */
    public GameSurfaceView(Context context) {
        super(context);
        this.context = context;
        this.initCallbacks(context);
    }

    /**
     * Constructor is needed so we can instantiate the constructor from an XML
     * layout
     * 
     * @param context
     * @param attrs
     */
    public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // init surfaceview
        this.initCallbacks(context);
    }

    /**
     * stops the thread if possible
     */
    private void stopThread() {
        if (gameThread != null) {
            gameThread.requestStop();
        }
    }

    /**
     * Registers the surface callbacks and makes the view focusable
     */
    private final void initCallbacks(Context context) {
        SurfaceHolder holder = this.getHolder();
        holder.addCallback(this);
        this.setFocusable(true);
    }

    /**
     * Starts the gamethread for the given game
     */
    private void startGame(Game game) {
        // Kept so that a surface rebuilt after surfaceDestroyed restarts this same game on its
        // first surfaceChanged.
        pendingGame = game;
        // The previous thread was only asked to stop and is not joined, so it may still be
        // finishing while this one starts.
        gameThread = this.createGameThread(context, game);
        gameThread.start();
    }

    /**
     * createGameThread returns a concrete GameThread that the wrapping
     * SurfaceView can run.
     * 
     * @param context
     * @param game
     *            the game the thread runs
     * @return the concrete GameThread that fits your game
     */
    abstract protected GameThread createGameThread(Context context,
            Game game);

    /**
     * Set a new GameCreator on the spot.
     * 
     * @param gameCreator
     */
    public void setGameCreator(GameCreator gameCreator) {
        this.gameCreator = gameCreator;

        // Throws IllegalStateException if the creator is null. Otherwise the game is built now or
        // deferred until the surface is ready.
        recreateGame();
    }

    /**
     * Restarts the surfaceview on the fly with a different game
     */
    public void setGame(Game game) {
        // Stop before start, because startGame overwrites the only reference to the running
        // thread.
        stopThread();
        currentGame = game;
        startGame(game);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean handled = false;
        if (gameThread != null) {
            handled = gameThread.doTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                try {
                    // Blocks the thread dispatching the event for 50 ms after every move event.
                    // This limits how fast move events reach the game thread.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }
        }

        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return gameThread != null ? gameThread.doKeyDown(keyCode, msg)
                : false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        return gameThread != null ? gameThread.doKeyUp(keyCode, msg)
                : false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (gameThread != null) {
            if (hasFocus) {
                gameThread.focusGained();
            } else {
                gameThread.focusLost();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // A zero dimension gives no usable size, so nothing is recorded or started.
        if (width == 0 || height == 0) {
            return;
        }

        // Only landscape sizes are acted on. Portrait or square changes are ignored entirely,
        // including the first-run setup.
        if (width > height) {
            if (!surfaceReady) {
                // the surface hasn't been ready so this is the first run
                Game game = pendingGame;

                this.width = width;
                this.height = height;

                ScreenSize.setDimensions(width, height);

                // This is the deferred creation from recreateGame, now done with the real surface
                // size.
                if (creationPending) {
                    game = gameCreator.createGame(context,
                            width, height);

                    currentGame = game;
                    creationPending = false;
                }

                // With no pending or created game, no thread starts, but the surface is still
                // marked ready.
                if (game != null) {
                    this.startGame(game);
                }
                surfaceReady = true;
            } else {
                // The surface has already been ready once, so this is just a
                // modification that is causing a surface changed call.
                // We don't want to start a new game - and we don't care about
                // those changes.
                if (gameThread != null) {
                    // A later change on a ready surface is treated as regaining focus rather than
                    // as a restart.
                    gameThread.focusGained();
                }
                // Dimensions are never updated after the first run, so this only logs.
                if (width != this.width || height != this.height) {
                    Log.w(this.getClass().getSimpleName(),
                            "Received new dimensions which will be ignored, old dimensions were ("
                                    + this.width + "," + this.height
                                    + "), new dims are (" + width + "," + height
                                    + ")");
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopThread();
        // Cleared so the next landscape surfaceChanged runs first-run setup again and restarts
        // pendingGame.
        surfaceReady = false;
    }

    public void restartGame() {
        // Restarts currentGame in a new thread, then leaves it paused until resume is called.
        stopThread();

        startGame(currentGame);

        gameThread.pause();
    }

    /**
     * Get the currently active game.
     * 
     * @return the currently active game.
     */
    public Game getGame() {
        return currentGame;
    }

    /**
     * Re-creates the currently active game and starts the game using the
     * GameCreator. If there's no gameCreator, a IllegalStateException will be
     * thrown.
     */
    public void recreateGame() {
        if (gameCreator == null) {
            throw new IllegalStateException("gameCreator not already set");
        }

        if (this.surfaceReady && this.gameCreator != null) {
            stopThread();
            System.gc();
            // Uses the static dimensions recorded on the first run of surfaceChanged.
            currentGame = gameCreator.createGame(context, width, height);
            // Cleared so that surfaceChanged does not create the game a second time.
            creationPending = false;

            startGame(currentGame);
        } else {
            // Surface isnt ready, so the game is created once the surface
            // has its dimensions.
            creationPending = true;
        }
    }

    public void pause() {
        if (gameThread != null) {
            gameThread.pause();
        }
    }

    public void resume() {
        if (gameThread != null) {
            // A thread that has already finished cannot be unpaused, so the call is only logged.
            if (!gameThread.isAlive()) {
                // thread is already dead, let's not do anything
                Log.w("game", "unpaused with dead thread");
            } else {
                gameThread.unpause();
            }
        }
    }
}
