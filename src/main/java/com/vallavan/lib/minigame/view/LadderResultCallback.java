/*
 * HTTP callback for LadderResultView. The base class receives the context and a null second
 * argument.
 */
package com.vallavan.lib.minigame.view;

import android.content.Context;

import com.pelnefen.game.base.http.HttpCallbackDecode;

final class LadderResultCallback extends HttpCallbackDecode {
    final LadderResultView resultView;

    LadderResultCallback(LadderResultView resultView, Context context) {
        super(context, null);
        this.resultView = resultView;
    }

    @Override
    public final void onDataSuccess(Object data) {
        // 不需要处理
    }
}
