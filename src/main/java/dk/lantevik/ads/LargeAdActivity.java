/*
 * Full-screen activity that hosts the large ad group owned by AdManager. onCreate picks one of
 * three layouts and can widen the close button's margins, using the "adBtnPlace" config value.
 * onStart moves the shared group's view into the layout's ad parent and primes the AdMob provider.
 * onStop removes that view again so a later instance can attach it. The group is kept in a static
 * field that all instances share. The activity finishes at once if the globals are not
 * initialized, the ad manager is inactive, no group exists, or attaching throws.
 */
package dk.lantevik.ads;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.game.AdManager;
import app.game.AdNetwork;
import app.game.AdProviderGroup;
import app.game.ConfigHolder;
import app.game.CrashHandler;
import app.game.Globals;
import app.game.LargeAdCloseListener;
import app.game.LargeAdDismissListener;
import app.game.Tolerance;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.androidapi5.SystemFeatures;

public class LargeAdActivity extends Activity {
    private static AdProviderGroup adHandler;
    public static int defaultPlacement = 1;
    public static int maxMarginDp = 10;
    public static int placementCount = 3;
    private ViewGroup adParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Globals.isInitialized()) {
            finish();
            return;
        }
        int placeId = ConfigHolder.instance.getInt("adBtnPlace", defaultPlacement);
        // The absolute value modulo placementCount picks the layout. With 3 placements, -4 gives 1
        // (the _above layout), 5 gives 2 (the _below layout), and 0 or 3 gives the default layout.
        switch (Math.abs(placeId) % placementCount) {
            case 1:
                setContentView(R.layout.largeadinterstitial_above);
                break;
            case 2:
                setContentView(R.layout.largeadinterstitial_below);
                break;
            default:
                setContentView(R.layout.largeadinterstitial);
                break;
        }
        this.adParent = (ViewGroup) findViewById(R.id.adparent);
        Button closeButton = (Button) findViewById(R.id.btnAdClose);
        closeButton.setOnClickListener(new LargeAdCloseListener(this));
        // A negative placement also encodes the close button margin
        if (placeId < 0) {
            // This cast requires the close button's parent in each layout to be a LinearLayout, or
            // it throws ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
            int pos = Math.abs(placeId);
            // If pos is below placementCount the margin is 5 dp. Otherwise pos / placementCount
            // goes through Tolerance.clamp with bounds 1 and maxMarginDp. For example, -7 passes 7
            // / 3 = 2. The dp value is scaled by display density, so 5 dp at density 2.0 gives 10
            // px on every side.
            int marginPx = (int) (getResources().getDisplayMetrics().density * (pos < placementCount ? 5 : Tolerance.clamp(pos / placementCount, 1, maxMarginDp)));
            lp.setMargins(marginPx, marginPx, marginPx, marginPx);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdManager manager = AdManager.instance;
        if (AdManager.isActive() && manager.isActivityAlive()) {
            adHandler = manager.getLargeGroup();
            if (adHandler != null) {
                try {
                    // addView throws IllegalStateException if the group's view still has a parent,
                    // for example when an earlier instance's onStop has not yet removed it. That
                    // exception is reported and the activity finishes.
                    this.adParent.addView(adHandler.parent);
                    AdProviderGroup group = adHandler;
                    if (Globals.isShowingAds()) {
                        // When ads are showing, AdMob becomes the current network. Stale providers
                        // are reloaded and AdMob is prepared. A new load starts only if
                        // hasUnfilledProviders allows it for the group's reload interval, and the
                        // load time is stamped with uptimeMillis so later interval checks measure
                        // from it.
                        group.reloadStale();
                        AdNetwork network = AdNetwork.ADMOB;
                        group.providers[network.ordinal()].prepare();
                        if (group.hasUnfilledProviders(network, group.reloadIntervalMs)) {
                            group.providers[network.ordinal()].load();
                            group.lastLoadTimes[network.ordinal()] = SystemClock.uptimeMillis();
                        }
                        group.currentNetwork = network;
                        group.parent.setVisibility(View.VISIBLE);
                        group.paused = true;
                    }
                    // The dismiss listener is set even when ads are not showing. The return then
                    // skips the finish below.
                    adHandler.admob.dismissListener = new LargeAdDismissListener(this);
                    return;
                } catch (IllegalStateException ex) {
                    CrashHandler.report(ex);
                }
            } else {
                // Reports both flags so the report shows that the group was missing while the
                // manager and activity checks had passed.
                CrashHandler.report(new IllegalStateException("LargeAdViewHandler null in LargeAdActivity, but " + AdManager.isActive() + "," + manager.isActivityAlive()));
            }
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes the ad only when SystemFeatures does not report a touchscreen, or when
        // config "adLargeBack" is nonzero. Otherwise the press is swallowed, and touch users must
        // use the close button.
        if (!SystemFeatures.hasSystemFeature(this, PackageManager.FEATURE_TOUCHSCREEN, true) || ConfigHolder.instance.getInt("adLargeBack", 0) != 0) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the shared group's view so that onStart of a later instance can add it to a new
        // parent.
        this.adParent.removeAllViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
