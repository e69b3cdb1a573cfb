/*
 * Shows one featured-app offer passed in through intent extras: an icon bitmap, a reward amount, a
 * title and an action URL. The icon and download button open the action URL, skip closes the
 * screen, and the other-offers button closes it and opens the offer wall. The continueToOfferWall
 * extra turns the screen into a step before the offer wall. In that mode skip is hidden and the
 * first back press is swallowed, so the user leaves through the buttons.
 */
package dk.lantevik.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.AppInfo;
import app.game.DensityMode;
import app.game.CrashHandler;
import app.game.Globals;
import app.game.OfferWall;
import app.game.SoundManager;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.views.GameActivity;

public class TapjoyFeaturedAppActivity extends GameActivity implements View.OnClickListener {
    String actionUrl;
    private boolean continueToOfferWall;
    Button downloadButton;
    ImageView iconView;
    TextView headlineView;
    Button otherOffersButton;
    Button skipButton;
    TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Globals.isInitialized()) {
            finish();
            return;
        }
        setDensityMode(DensityMode.DENSITY_BY_RESOLUTION);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        View view = View.inflate(this, R.layout.tapjoy_featured_app_view, null);
        setContentView(view);
        this.iconView = (ImageView) view.findViewById(R.id.featuredAppIcon);
        this.headlineView = (TextView) view.findViewById(R.id.featuredAppHeadline);
        this.titleView = (TextView) view.findViewById(R.id.featuredAppTitle);
        this.skipButton = (Button) view.findViewById(R.id.featuredAppSkip);
        this.otherOffersButton = (Button) view.findViewById(R.id.featuredAppOtherOffers);
        this.downloadButton = (Button) view.findViewById(R.id.featuredAppDownload);
        this.iconView.setImageBitmap((Bitmap) getIntent().getParcelableExtra("iconBitmap"));
        // A missing amount extra shows as -1 between the earn and miles strings.
        this.headlineView.setText(AppInfo.getString(R.string.earn) + " " + getIntent().getIntExtra("amount", -1) + " " + AppInfo.getString(R.string.miles));
        this.titleView.setText(getIntent().getStringExtra("appTitle"));
        this.actionUrl = getIntent().getStringExtra("actionUrl");
        this.iconView.setOnClickListener(this);
        this.skipButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.otherOffersButton.setOnClickListener(this);
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none. A missing key reads as false.
        this.continueToOfferWall = getIntent().getExtras().getBoolean("continueToOfferWall");
        if (this.continueToOfferWall) {
            this.skipButton.setVisibility(View.GONE);
            this.otherOffersButton.setText(AppInfo.getString(R.string.continue_to_other_offers));
            return;
        }
        this.skipButton.setVisibility(View.VISIBLE);
        this.otherOffersButton.setText(R.string.continue_to_other_offers);
    }

    @Override
    public void onClick(View view) {
        // The sound plays on every click before the id is checked, including for unknown ids that
        // then throw.
        SoundManager.playSound(SoundManager.spareSound);
        boolean finish = false;
        switch (view.getId()) {
            case R.id.featuredAppIcon:
            case R.id.featuredAppDownload:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.actionUrl));
                    // setFlags replaces any earlier flags. NEW_TASK opens the market or browser in
                    // its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    CrashHandler.report(e);
                    Log.e("GameLog", "Error occured going to market url: " + this.actionUrl, e);
                }
                finish = true;
                break;
            case R.id.featuredAppSkip:
                finish = true;
                break;
            case R.id.featuredAppOtherOffers:
                // Finishing only schedules the close, so the offer wall calls below still run. The
                // local finish flag stays false, so finish() is not called a second time.
                finish();
                OfferWall.prepare();
                OfferWall.showOffers();
                break;
            default:
                // Any other view reaching this listener is a programming error.
                throw new IllegalArgumentException("id: " + view.getId());
        }
        if (finish) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rv;
        // Only the first back press (repeat count 0) while continueToOfferWall is set is consumed.
        // Repeated back events and all other keys go to GameActivity.
        if (!this.continueToOfferWall || keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            rv = super.onKeyDown(keyCode, event);
        } else {
            rv = true;
        }
        return rv;
    }

    @Override
    public final Typeface getTypeface() {
        return null;
    }
}
