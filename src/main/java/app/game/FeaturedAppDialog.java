/*
 * Builds a fullscreen promotional dialog from an inflated layout in which every optional part
 * starts hidden. Chained setters fill in text and reveal each part, applySizing optionally fixes
 * text widths, and show() displays the result. A click on any of the three buttons dismisses the
 * dialog, plays the menu sound and then runs the Runnable stored for that button, if one is set.
 */
package app.game;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.views.GameActivity;

public final class FeaturedAppDialog implements View.OnClickListener {

    private final FullscreenDialog dialog;
    protected Button otherOffers;
    protected Button download;
    protected Button skip;
    private final TextView headline;
    private final TextView aboveText;
    private final TextView description;
    private final TextView title;
    private final ImageView icon;
    private final ViewGroup root;
    private final GameActivity activity;
    private final float density;
    /**
     * Package-visible actions for the three buttons, run after the dialog closes; a null entry
     * makes its button only dismiss.
     */
    Runnable skipAction;
    Runnable otherOffersAction;
    Runnable downloadAction;

    /**
     * Uses the fullscreen dialog style from resources.
     */
    public FeaturedAppDialog(final GameActivity activity, final boolean holo) {
        this(activity, R.style.Dialog_Fullscreen, holo);
    }

    public FeaturedAppDialog(final GameActivity activity, final int style, final boolean holo) {
        this.activity = activity;
        dialog = new FullscreenDialog(activity, style);

        LayoutInflater inflater = dialog.getLayoutInflater();
        // Inflated without a parent view; the dialog becomes its container through setContentView
        // at the end of the constructor.
        root = (ViewGroup)inflater.inflate(R.layout.tapjoy_featured_app_view, null);

        final LinearLayout v = (LinearLayout)root.findViewById(R.id.dialog_main_view);

        // The background is applied only when the activity supplies one.
        if (activity.getBackground() != null) {
            ViewHelper.applyBackground(v, activity.getBackground());
        }

        headline = (TextView)v.findViewById(R.id.featuredAppHeadline);

        aboveText = (TextView)v.findViewById(R.id.textAbove);
        // Every part except the headline starts GONE, so an unset part takes no space; each setter
        // below makes its part VISIBLE.
        aboveText.setVisibility(View.GONE);

        description = (TextView)v.findViewById(R.id.featuredAppDescription);
        description.setVisibility(View.GONE);
        title = (TextView)v.findViewById(R.id.featuredAppTitle);
        title.setVisibility(View.GONE);
        otherOffers = (Button)v.findViewById(R.id.featuredAppOtherOffers);
        otherOffers.setVisibility(View.GONE);
        download = (Button)v.findViewById(R.id.featuredAppDownload);
        download.setVisibility(View.GONE);
        skip = (Button)v.findViewById(R.id.featuredAppSkip);
        skip.setVisibility(View.GONE);
        icon = (ImageView)v.findViewById(R.id.featuredAppIcon);
        icon.setVisibility(View.GONE);

        // All three buttons share this object as their listener; onClick tells them apart by view
        // id.
        otherOffers.setOnClickListener(this);
        skip.setOnClickListener(this);
        download.setOnClickListener(this);

        // Kept for applySizing, which converts a width of 360 density units into pixels.
        density = activity.getDensity();

        dialog.setContentView(root);
    }

    /**
     * The headline is never hidden here, so this only changes its text.
     */
    public final FeaturedAppDialog setHeadline(final String text) {
        headline.setText(text);
        return this;
    }

    public final FeaturedAppDialog setAboveText(final String text) {
        aboveText.setText(text);
        aboveText.setVisibility(View.VISIBLE);
        return this;
    }

    public final FeaturedAppDialog setDescription(final String text) {
        description.setText(text);
        description.setVisibility(View.VISIBLE);
        return this;
    }

    public final FeaturedAppDialog setTitle(final String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Fixes the above-text and title to 360 density units, e.g. 720 pixels at density 2.0; other
     * views keep their layout widths.
     */
    public final FeaturedAppDialog applySizing() {
        final int width = (int)(density * 360.0f);
        aboveText.setWidth(width);
        aboveText.setMinWidth(width);
        title.setWidth(width);
        title.setMinWidth(width);
        Log.w("ExampleStudio", "Width = " + density * 360.0f);
        return this;
    }

    /**
     * A null handler makes this button only close the dialog and play the sound.
     */
    public final FeaturedAppDialog setOtherOffers(final String text, final Runnable handler) {
        otherOffersAction = handler;
        otherOffers.setText(text);
        otherOffers.setVisibility(View.VISIBLE);
        return this;
    }

    public final FeaturedAppDialog setOtherOffersNoAction(final String text) {
        return setOtherOffers(text, null);
    }

    /**
     * Clears downloadAction, so unless it is assigned afterwards, this button only closes the
     * dialog.
     */
    public final FeaturedAppDialog setDownload(final String text) {
        download.setText(text);
        download.setVisibility(View.VISIBLE);
        downloadAction = null;
        return this;
    }

    public final FeaturedAppDialog showIcon() {
        icon.setImageResource(R.drawable.othergames_td_icon);
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public final void onClick(final View view) {
        // Dismissed before the id check, so even an unrecognised id closes the dialog before the
        // exception below is thrown.
        dialog.dismiss();

        final int id = view.getId();

        SoundManager.playSound(SoundManager.menuSound);
        if (id == R.id.featuredAppOtherOffers) {
            if (otherOffersAction != null) {
                otherOffersAction.run();
            }
        } else if (id == R.id.featuredAppDownload) {
            if (downloadAction != null) {
                downloadAction.run();
            }
        } else if (id == R.id.featuredAppSkip) {
            if (skipAction != null) {
                skipAction.run();
            }
        } else {
            // Any view id other than the three buttons is treated as a programming error.
            throw new IllegalStateException("id: " + id);
        }
    }

    public final void show() {
        dialog.show();
    }
}
