// Stand-in for GameHelper's listener of the BaseGameUtils sample (see GameHelper): told how a
// sign-in attempt ended.
package dk.lantevik.gameservices.basegameutils;

public interface GameHelperListener {
    void onSignInFailed();

    void onSignInSucceeded();
}
