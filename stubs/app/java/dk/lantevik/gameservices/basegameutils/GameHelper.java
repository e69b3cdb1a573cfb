// Stand-in for the game-services sign-in helper (GameHelper of the BaseGameUtils sample) that
// BaseGameActivity wraps. No sign-in service can be reached here: the client never connects and
// every sign-in attempt ends in GameHelperListener.onSignInFailed.
package dk.lantevik.gameservices.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GameHelper {

    private final ApiClient apiClient = new ApiClient();
    private GameHelperListener listener;
    private boolean debugLog;

    /**
     * Activity and clients are ignored; the sample's helper keeps both.
     */
    public GameHelper(final Activity activity, final int clients) {
    }

    public void enableDebugLog(final boolean enabled) {
        debugLog = enabled;
    }

    public void setup(final GameHelperListener listener) {
        this.listener = listener;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void onStart(final Activity activity) {
        if (debugLog) {
            Log.d("GameHelper", "No game services here; sign-in fails");
        }
        listener.onSignInFailed();
    }

    public void onStop() {
    }

    public void onActivityResult(final int requestCode, final int responseCode, final Intent intent) {
    }

    public boolean isConnected() {
        return apiClient.isConnected();
    }

    public static final class ApiClient {
        public boolean isConnected() {
            return false;
        }
    }
}
