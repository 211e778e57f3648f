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
        // The base failure handling runs before access$3400.
        super.onFailure(code, message);
        LadderResultView.access$3400(resultView);
    }

    @Override
    public final void onDataSuccess(Object data) {
        // The dialog is dismissed first, then access$3500 runs before access$3300.
        DialogUtil.dismissDialog();
        LadderResultView.access$3500(resultView);
        LadderResultView.access$3300(resultView);
    }
}
