/*
 * Click handler that only shows a short "stay tuned" toast on the ad web activity. It changes no
 * state.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

import com.pelnefen.game.base.util.ToastUtil;

final class ComingSoonClickListener implements View.OnClickListener {
    final PPAdWebActivity activity;

    ComingSoonClickListener(PPAdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ToastUtil.s(this.activity, "敬请期待～");
    }
}
