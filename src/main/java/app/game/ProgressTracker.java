/*
 * Tracks play time while ads are shown and sets the world's view size from the ad area. The
 * constructor derives a time budget from the stored "iaplayed" count. Each tick adds the frame
 * delta. With ads, it shows credits once while the time is under the budget and schedules a menu
 * pause once it is over; without ads, only a pending pause is scheduled. update resets the elapsed
 * time.
 */
package app.game;

import dk.lantevik.aircontrolfull.AirControlActivity;

import java.util.Objects;

public final class ProgressTracker extends Updatable {
    private final AdContainer bonusSource;
    private final boolean hasBonus;
    private final int maxBonus;
    private final BallWorld world;
    private int elapsed;
    private boolean awarded;

    public ProgressTracker(final BallWorld world) {
        this.world = world;
        AirControlActivity activity = (AirControlActivity) Globals.activity;
        this.bonusSource = activity.getGame().adController;
        this.hasBonus = Globals.isShowingAds();
        int launchCount = 0;
        if (hasBonus && ((launchCount = Preferences.prefs.getInt("iaplayed", 0) - 10) > 0)) {
            // Example: a stored count of 25 leaves 15 past the first 10, giving 15/30 of 180000,
            // so 90000; a count of 40 or more gives the full 180000.
            maxBonus = launchCount >= 30 ? 6 * 30 * 1000 : (int) (Math.min(1, launchCount / 30f) * 6 * 30 * 1000);
        } else {
            maxBonus = 0;
        }
        this.elapsed = 0;
    }

    public final void tick(final float delta) {
        this.elapsed += delta;
        if (hasBonus) {
            if (!awarded && elapsed < maxBonus) {
                ((AirControlActivity) Globals.activity).getGame().showCredits();
                awarded = true;
            } else if (awarded && elapsed > maxBonus) {
                awardBonus();
            }
        } else if (awarded) {
            awardBonus();
        }
        if (hasBonus) {
            int adWidth = bonusSource.getWidth();
            // A zero ad width sets the world's view size to zero.
            if (adWidth > 0) {
                int adHeight = bonusSource.getHeight() - bonusSource
                        .getOffsetY();
                world.setViewSize(adWidth, adHeight);
            } else {
                world.setViewSize(0, 0);
            }
        } else {
            world.setViewSize(0, 0);
        }
    }

    @Override
    public final void update() {
        elapsed = 0;
    }

    private void awardBonus() {
        AirControlActivity ac = (AirControlActivity) Globals.activity;
        GameScreenController g = ac.getGame();
        new MenuPauseTask(g, Objects.requireNonNull(g.activity)).schedule();
        // Clearing awarded lets a later tick show credits again if elapsed is back under the
        // budget.
        awarded = false;
    }
}
