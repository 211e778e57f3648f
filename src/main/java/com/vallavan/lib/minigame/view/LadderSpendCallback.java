/*
 * HTTP callback that LadderSpendRequest passes along with spendCoin. Any handling beyond the empty
 * onDataSuccess is left to HttpCallbackDecode.
 */
package com.vallavan.lib.minigame.view;

import android.content.Context;

import com.pelnefen.game.base.http.HttpCallbackDecode;

final class LadderSpendCallback extends HttpCallbackDecode<Object> {
    final LadderSpendRequest spendRequest;

    LadderSpendCallback(LadderSpendRequest spendRequest, Context context) {
        super(context, null);
        this.spendRequest = spendRequest;
    }

    @Override
    public final void onDataSuccess(Object data) {
        // 不需要处理
    }
}
