/*
 * Grants cross-promotion rewards in miles based on the install state of another game, which is
 * read once at construction when the app is not the full version. showPendingRewards compares that
 * state with preference flags and awards the start reward and the play reward at most once each.
 * It shows a dialog or toast for each award and records the time of the check in preferences.
 * Thresholds and amounts come from ConfigHolder, with fallback defaults.
 */
package app.game;

import android.widget.Toast;

import dk.lantevik.views.GameActivity;

import java.util.Calendar;

public final class RewardManager {

    public static RewardManager instance;
    public final GameActivity activity;
    boolean installRewarded;
    public final boolean trackInstall;
    private boolean checked;
    public TdInstallInfo installInfo;

    public RewardManager(final GameActivity activity) {
        this.activity = activity;
        // Tracking runs only outside the full version; installInfo stays null otherwise, and
        // showPendingRewards then skips all checks.
        trackInstall = !AppInfo.fullVersion;

        // do we need to track this?
        if (trackInstall) {
            installInfo = InstallInfoReader.readInstallInfo(activity);
        }
    }

    static int getPlayRequirement() {
        // The difficulty the other game must reach for the play award; defaults to 5.
        return ConfigHolder.instance.getInt("tdPlay1Req", 5);
    }

    static int getPlayAward()  {
        return ConfigHolder.instance.getInt("tdPlay1Award", 75);
    }

    static int getInstallAward() {
        return ConfigHolder.instance.getInt("tdInstall", 75);
    }

    /**
     * Shown before the other game has been started. The start button launches the game through
     * StartGameRunnable, and the "Maybe later" button only closes the dialog.
     */
    final void showInstallReward() {
        final int reward = getInstallAward();

        final FeaturedAppDialog dlg = new FeaturedAppDialog(activity, false);
        dlg.showIcon();
        dlg.setHeadline("Almost there");
        dlg.setAboveText("You have installed Bug Rush");
        dlg.setTitle("You will receive your reward of " + reward + " miles when you start the game");
        dlg.setOtherOffers("Start Bug Rush", new StartGameRunnable(this));
        dlg.setDownload("Maybe later");
        dlg.applySizing();
        dlg.show();

        new EventTracker().track("TdAd3Ac_StartDiaShown");
    }

    /**
     * Stores the current wall-clock time in milliseconds under tdAdLast.
     */
    static void recordAdTime() {
        final long now = Calendar.getInstance().getTimeInMillis();
        Preferences.prefs.putLong("tdAdLast", now);
    }

    /**
     * Returns true if this call granted an award or showed the install prompt. Returns false when
     * tracking is off or the install info has no version code.
     */
    public final boolean showPendingRewards() {
        boolean rewarded = false;

        if (trackInstall) {
            final PrefsWrapper prefs = Preferences.prefs;
            final int playReq = getPlayRequirement();

            // Without a version code nothing below runs, not even the TDSEEN flag.
            if (installInfo.hasVersionCode()) {
                // Play award: needs the game started, a greatest difficulty of at least the
                // requirement and tdAdAward2 unset. For example, difficulty 5 qualifies with the
                // default requirement, while 4 does not.
                if (installInfo.hasStarted() && installInfo.greatestDifficulty >= playReq && !prefs.getBoolean("tdAdAward2")) {
                    final int playAward = getPlayAward();
                    recordAdTime();

                    final FeaturedAppDialog dlg = new FeaturedAppDialog(activity, false);
                    dlg.showIcon();
                    dlg.setHeadline("Congratulation");
                    dlg.setTitle("You received " + playAward + " miles for playing Bug Rush. We hope you liked it.");
                    dlg.setOtherOffersNoAction("Thank you");
                    dlg.applySizing();
                    dlg.show();

                    OfferWallManager.addMiles(playAward);

                    // Setting this flag limits the play award to one grant.
                    prefs.putBoolean("tdAdAward2", true);
                    rewarded = true;

                    new EventTracker().track("TdAdAc_Award2");
                }

                // The install award does not depend on difficulty, so both awards can be granted
                // in the same call.
                if (installInfo.hasStarted() && !prefs.getBoolean("tdAdAward1")) {
                    final int installAward = getInstallAward();
                    recordAdTime();

                    OfferWallManager.addMiles(installAward);

                    // If the play-award dialog was already shown, the install award is reported by
                    // a toast instead of a second dialog.
                    if (!rewarded) {
                        final int playAward = getPlayAward();
                        final int playRequirement = getPlayRequirement();

                        final FeaturedAppDialog dlg = new FeaturedAppDialog(activity, false);
                        dlg.showIcon();
                        dlg.setHeadline("Congratulation");
                        dlg.setAboveText("You received " + installAward + " miles for trying out Bug Rush");
                        dlg.setTitle("You will receive a further " + playAward + " miles if you reach difficulty "
                                + playRequirement + " in Bug Rush");
                        dlg.setOtherOffersNoAction("Thank you");
                        dlg.applySizing();
                        dlg.show();
                    } else {
                        Toast.makeText(activity, "You received " + installAward + " miles for installing the game", Toast.LENGTH_LONG).show();
                    }

                    prefs.putBoolean("tdAdAward1", true);
                    rewarded = true;

                    new EventTracker().track("TdAdAc_Award1");
                }

                // haven't started
                if (!installInfo.hasStarted()) {
                    // The install prompt appears only the first time an install that has not been
                    // started is seen, because TDSEEN is set below on every call that has a
                    // version code.
                    if (!prefs.getBoolean("TDSEEN")) {
                        showInstallReward();
                        rewarded = true;
                    }

                    // The ad time is recorded on every such call, even when the prompt is skipped.
                    recordAdTime();
                }

                prefs.putBoolean("TDSEEN", true);
            }

            checked = true;
        }

        return rewarded;
    }
}
