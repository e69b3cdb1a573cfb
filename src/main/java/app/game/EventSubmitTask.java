/*
 * Builds and sends one event report on a background task. The request holds up to three name and
 * number pairs, with each number multiplied by the sampling multiplier, plus the app's version
 * code and a checksum from HighscoreClient.buildChecksum over the assembled URL. The response is
 * read through HighscoreLoader.readUrl and discarded.
 */
package app.game;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.IOException;
import java.net.URL;

final class EventSubmitTask implements Runnable
{
    final EventTracker tracker;
    private final EventEntry[] events;
    private final int multiplier;
    
    public EventSubmitTask(final EventTracker tracker, final EventEntry[] events, final int multiplier) {
        super();
        this.tracker = tracker;
        // Accepts at most three events, because run has query parameters for only three; run also
        // reads events[0] unconditionally, so at least one is needed.
        if (events.length > 3) {
            throw new IllegalArgumentException("Too many events: " + events.length);
        }
        this.events = events;
        this.multiplier = multiplier;
    }
    
    @Override
    public final void run() {
        String urlStr = "http://events.example/highscore/php/submitEvent.php?&event=" + this.events[0].name;
        // Scales counts by the sampling rate: value 1 with multiplier 10 is sent as number=10.
        urlStr = urlStr + "&number=" + this.events[0].value * this.multiplier;
        if (this.events.length >= 2) {
            urlStr = urlStr + "&event2=" + this.events[1].name;
            urlStr = urlStr + "&number2=" + this.events[1].value * this.multiplier;
        }
        if (this.events.length >= 3) {
            urlStr = urlStr + "&event3=" + this.events[2].name;
            urlStr = urlStr + "&number3=" + this.events[2].value * this.multiplier;
        }
        try {
            final Activity activity = Globals.activity;
            final PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            urlStr = urlStr + "&versionCode=" + packageInfo.versionCode;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Spaces become '+' before the checksum, so the checksum covers the URL exactly as sent.
        urlStr = urlStr.replace(' ', '+');
        final String checksum = HighscoreClient.buildChecksum(urlStr);
        urlStr += checksum;
        try {
            HighscoreLoader.readUrl(new URL(urlStr));
        }
        catch (IOException ex) {}
        catch (Exception e2) {
            if (DebugFlags.enabled) {
                Log.e("SampleStudio", "Url: " + urlStr, e2);
            }
        }
    }
}
