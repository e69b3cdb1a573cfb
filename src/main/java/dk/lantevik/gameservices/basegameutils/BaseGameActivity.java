package dk.lantevik.gameservices.basegameutils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import dk.lantevik.views.GameEventActivity;

/**
 * An activity that can perform basic sign-in functionality; more advanced
 * features are available by using the methods of GameHelper class.
 * 
 * To use this class, simply make your main activity extend it.
 */
public abstract class BaseGameActivity extends GameEventActivity
implements GameHelperListener {

    // The game helper object. This class is mainly a wrapper around this object.
    public GameHelper helper;

    private int requestedClients = 1;

    protected boolean debugLogEnabled = false;

    private final Handler handler = new Handler();
    private final StopHelperRunnable stopHelperRunnable = new StopHelperRunnable(this);
    // Delay after onStop before the runnable is run
    private int stopDelayMillis = 20000;

    /**
     * Constructs a BaseGameActivities with the requested clients.
     *
     * @param requestedClients The requested clients, as a bit mask.
     */
    protected BaseGameActivity(final int requestedClients) {
        super();
        this.requestedClients = requestedClients;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create the helper
        if (this.helper == null) {
            this.helper = new GameHelper(this, this.requestedClients);
            this.helper.enableDebugLog(this.debugLogEnabled);
        }
        this.helper.setup(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.handler.removeCallbacks(this.stopHelperRunnable);
        if (!this.helper.getApiClient().isConnected()) {
            this.helper.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.handler.postDelayed(this.stopHelperRunnable, this.stopDelayMillis);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int responseCode, final Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (null != this.helper) {
            this.helper.onActivityResult(requestCode, responseCode, intent);
        }
    }

    public final boolean isConnected() {
        return this.helper != null && this.helper.isConnected();
    }

    /**
     * Posted when the activity stops: if it has not started again by the time this runs, the
     * helper leaves the game services.
     */
    private static final class StopHelperRunnable implements Runnable {
        private final BaseGameActivity activity;

        StopHelperRunnable(final BaseGameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.helper.onStop();
        }
    }
}
