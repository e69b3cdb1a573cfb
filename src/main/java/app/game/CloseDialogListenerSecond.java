package app.game;

import android.content.DialogInterface;

/**
 * Click handler that only dismisses the dialog it belongs to.
 */
public final class CloseDialogListenerSecond implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        dialogInterface.dismiss();
    }
}
