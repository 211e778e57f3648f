package com.vallavan.lib.minigame.view;

import android.content.Context;

import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.DialogUtil;

final class LadderTicketCallback extends HttpCallbackDecode<Object> {
    final LadderResultView resultView;

    LadderTicketCallback(LadderResultView resultView, Context context) {
        super(context, null);
        this.resultView = resultView;
    }

    @Override
    public final void onFailure(String code, String message) {
        // The base failure handling runs before onSpendFailed.
        super.onFailure(code, message);
        resultView.onSpendFailed();
    }

    @Override
    public final void onDataSuccess(Object data) {
        // The dialog is dismissed first, then onTicketPaid runs before playAgain.
        DialogUtil.dismissDialog();
        resultView.onTicketPaid();
        resultView.playAgain();
    }
}
