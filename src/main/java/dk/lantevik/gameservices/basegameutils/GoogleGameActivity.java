package dk.lantevik.gameservices.basegameutils;

/**
 * Base class for game activities using the game services.
 */
public abstract class GoogleGameActivity extends BaseGameActivity {

    protected GoogleGameActivity(final int extraGoogleConnectOptions) {
        super(extraGoogleConnectOptions);
    }
}
