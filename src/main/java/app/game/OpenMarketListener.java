/*
 * Dialog button handler that asks the activity to open its market page and then dismisses the
 * dialog, whatever button was pressed.
 */
package app.game;

import android.content.DialogInterface;

import dk.lantevik.aircontrolfull.AirControlActivity;

public final class OpenMarketListener implements DialogInterface.OnClickListener {

    final AirControlActivity activity;

    public OpenMarketListener(final AirControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        activity.openMarketPage();
        dialogInterface.dismiss();
    }
}
