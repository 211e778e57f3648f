package com.vallavan.lib.minigame.view;

import android.content.Context;

import com.vallavan.lib.leto.mgc.thirdparty.SpendRequest;
import com.vallavan.lib.leto.mgc.thirdparty.SpendResult;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.pelnefen.game.base.util.DialogUtil;

final class LadderSpendRequest extends SpendRequest {
    final LadderResultView resultView;
    final Context context;

    /**
     * The superclass receives the first context, while this class keeps viewContext for its own
     * dialog and request calls. The type 12 here matches the type passed to spendCoin.
     */
    LadderSpendRequest(LadderResultView resultView, Context context, String gameId, int coin, Context viewContext) {
        super(context, 12, gameId, coin);
        this.resultView = resultView;
        this.context = viewContext;
    }

    @Override
    public final void notifySpendResult(SpendResult spendResult) {
        // On error code 0, the dialog is dismissed and spendCoin is sent. playAgain then runs at
        // once, without waiting for the server reply. Any other code calls onSpendFailed.
        if(spendResult.getErrCode()== 0) {
            DialogUtil.dismissDialog();
            ApiUtil.spendCoin(context, resultView.ladderData.gameId, 12, resultView.ladderData.ticket, new LadderSpendCallback(
                    this, context
            ));
            resultView.playAgain();
            return;
        }
        resultView.onSpendFailed();
    }
}
