/*
 * Dialog button handler that only dismisses the dialog, whatever button was pressed.
 */
package app.game;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
