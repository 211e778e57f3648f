package com.vallavan.lib.leto.widget;

import android.content.Context;

import com.pelnefen.game.base.dialog.MessageDialog;
import com.pelnefen.game.base.util.MResource;

/**
 * Asked when the player leaves a game with back: both buttons leave, confirm also installing the
 * app the game downloaded; each is told to the listener.
 */
public class ExitDialog extends MessageDialog {
    public interface ExitListener {
        void onConfirm();

        void onCancel();
    }

    public ExitDialog(Context context, ExitListener listener) {
        super(context);
        setCancelable(true);
        setMessage(context.getString(MResource.getIdByName(context, "R.string.leto_exit_game")));
        setConfirmText(context.getString(MResource.getIdByName(context, "R.string.leto_exit_install")));
        setCancelText(context.getString(MResource.getIdByName(context, "R.string.leto_exit_leave")));
        setConfirmListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        setCancelListener(v -> {
            dismiss();
            listener.onCancel();
        });
    }
}
