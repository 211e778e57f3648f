package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.content.DialogInterface;

import com.pelnefen.game.base.util.DialogUtil;

final class LadderDialogClickListener implements DialogInterface.OnClickListener {
    final LadderResultView resultView;
    final Context context;

    LadderDialogClickListener(LadderResultView resultView, Context context) {
        this.resultView = resultView;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; any other button does nothing. The dialog showing
        // dialogMessage opens before spendTicket runs.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            DialogUtil.showDialog(context, resultView.dialogMessage);
            resultView.spendTicket();
        }
    }
}
