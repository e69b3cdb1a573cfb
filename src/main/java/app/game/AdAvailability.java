/*
 * Records whether the Google ads request class can be loaded at runtime, or takes that answer from
 * the caller.
 */
package app.game;

final class AdAvailability {
    boolean adsAvailable;

    AdAvailability() {
        try {
            adsAvailable = Class.forName("com.google.ads.AdRequest") != null;
        } catch (ClassNotFoundException error) {
            adsAvailable = false;
        }
    }

    AdAvailability(boolean hasAds) {
        adsAvailable = hasAds;
    }
}
