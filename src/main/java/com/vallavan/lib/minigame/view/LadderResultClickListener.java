package com.vallavan.lib.minigame.view;

import android.content.Context;

import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;

final class LadderResultClickListener extends ClickGuard.GuardedOnClickListener {
    final LadderResultView resultView;
    final Context context;

    LadderResultClickListener(LadderResultView resultView, Context context) {
        this.resultView = resultView;
        this.context = context;
    }

    @Override
    public final boolean onClicked() {
        // A ticket cost of 0 or less skips the balance check and goes straight to playAgain. A
        // balance equal to the cost is enough; only a smaller one shows the error dialog.
        if (resultView.ladderData.ticket > 0) {
            if (MGCSharedModel.myCoin < resultView.ladderData.ticket) {
                DialogUtil.showErrorDialog(context, context.getString(MResource.getIdByName(context, "R.string.cgc_ladder_not_enough_ticket")));
            } else {
                resultView.spendTicket();
            }
        } else {
            resultView.playAgain();
        }

        // Always reports the click as handled.
        return true;
    }
}
