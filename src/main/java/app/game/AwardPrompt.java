/*
 * Decides whether the featured-game prompt may appear and, when shown, picks one of three dialogs
 * based on the RewardManager's ad slot state and stored preference flags. isReady requires the
 * manager to be enabled, a config switch to be on, more than 36 hours since a stored timestamp,
 * and a stored show count below the tdMaxDisp limit (default 10). show first lets the manager
 * deliver pending rewards. Only when none are shown does it record the ad time and show an install
 * offer, an install reward or a play offer, each time incrementing a stored counter and setting
 * awarded on the manager.
 */
package app.game;

import java.util.Calendar;

/**
 * The install/play prompts for the featured game. Display conditions and
 * actions are taken from RewardManager.
 */
public final class AwardPrompt implements AdSlot
{
    /**
     * Supplies the enabled flag, ad slot, context and reward actions that every check and dialog
     * here reads.
     */
    final RewardManager manager;
    
    public AwardPrompt(RewardManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final boolean isReady()
    {
        final RewardManager r = manager;
        PrefsWrapper p = Preferences.prefs;
        // Both the manager flag and the config switch must be true; the config default of false
        // keeps the prompt off when the setting is absent.
        boolean adsEnabled = r.enabled && ConfigHolder.instance.getBoolean("", false);
        // 36 * 3600 * 1000 = 129,600,000 ms must have passed since the stored time.
        boolean interval = Calendar.getInstance().getTimeInMillis() - p.getLong("") 
        > 36 * 3600 * 1000; // timeout 36h
        if(!adsEnabled || !interval) return false;
        boolean condition;
        if(r.enabled) {
            int maxShows = ConfigHolder.instance.getInt("tdMaxDisp", 10);
            // When the manager's ad slot is not ready, only the show cap decides; with the default
            // cap of 10, a stored count of 9 allows one more show and 10 blocks it.
            if(!r.adSlot.isReady()) {
                int showCount = p.getInt("", 0);
                condition = showCount < maxShows;
            } else { 
                // With the slot ready, the cap applies only while one of the checked preference
                // flags is still unset; otherwise the prompt reports not ready.
                if(!p.isSet("")) {
                    int showCount = p.getInt("", 0);
                    condition = showCount < maxShows;
                }
                else if(!p.isSet("")) {
                    int showCount = p.getInt("", 0);
                    condition = showCount < maxShows;
                } else {
                    condition = false;
                }
            }
        } else {
        	condition = false;
        }
        return condition;
    }

    @Override
    public final boolean needsLoad()
    {
        // Nothing is prepared in advance; dialogs are built on demand in show.
        return false;
    }

    @Override
    public final void show()
    {
        final RewardManager r = manager;
        if(!r.enabled) return;
        // Pending rewards take priority: when the manager shows them, no prompt is built and the
        // ad time is not recorded.
        if (!r.showPendingRewards()) {
            PrefsWrapper p = Preferences.prefs;
            // The time is recorded before the branches below, so it is stored even when no branch
            // shows anything.
            RewardManager.recordAdTime();
            // Slot not ready: the install offer states the same amount for installing and for
            // trying the game.
            if(!r.adSlot.isReady()) {
                int reward = RewardManager.getInstallAward();
                String descr = "You will be awarded " + reward + " miles if you install the game.";
                String extraDescr = "A further " + reward + " miles will be awarded if you try it a bit. You can get rid of ingame ads and get a free map for 150 miles";
                FeaturedAppDialog f = new FeaturedAppDialog(r.context, false);
                f.setHeadline("");
                f.setAboveText("We are proud to present our new game.");
                f.setDescription(descr);
                f.showIcon();
                f.setTitle(extraDescr);
                // The other-offers button opens the market through MarketRunnable, and the
                // download button carries the dismiss label.
                f.setOtherOffers("Visit Market", new MarketRunnable(r));
                f.setDownload("Maybe later");
                f.applySizing();
                f.show();
                new EventTracker().track("");
                p.addInt("", 1);
                r.awarded = true;
            } else if (!p.getBoolean("")) {
                r.showInstallReward();
                p.addInt("", 1);
                r.awarded = true;
            } else if (!p.getBoolean("")) {
                String descr = "You will be awarded a further " + RewardManager.getPlayAward() + " miles if you reach difficulty " + RewardManager.getPlayRequirement();
                FeaturedAppDialog f = new FeaturedAppDialog(r.context, false);
                f.setHeadline("Play Bug Rush");
                f.setAboveText("We are happy you installed our Bug Rush game");
                f.showIcon();
                f.setTitle(descr);
                f.setOtherOffers("Start Bug Rush", new StartBugRunnable(r));
                f.setDownload("Maybe later");
                f.applySizing();
                f.show();
                new EventTracker().track("");
                p.addInt("", 1);
                r.awarded = true;
            }
        }
    }

    
    @Override
    public final void reload()
    {
        
    }
}
