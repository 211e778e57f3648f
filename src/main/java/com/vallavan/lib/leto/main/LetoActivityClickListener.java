/*
 * Click handler for the game activity's exit control. When coins are enabled and the helper holds
 * a positive coin count, it shows the coin exit dialog and stops there; otherwise it reports a
 * played duration of 0 for the app, then tells the activity the duration was reported.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;

final class LetoActivityClickListener implements View.OnClickListener {
    final LetoActivity activity;

    LetoActivityClickListener(LetoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (MGCSharedModel.coinEnabled && this.activity.coinHelper != null && this.activity.coinHelper.getCoinCount() > 0) {
            this.activity.coinHelper.showExitDialog(this.activity, new CoinDialogCallback(this));
            return;
        }
        // Both the Leto instance and its listener may be null; the activity is notified either
        // way.
        if (Leto.getInstance() != null && Leto.getInstance().getLetoPlayedDurationListener() != null) {
            Leto.getInstance().getLetoPlayedDurationListener().getPlayedDurations(this.activity.appConfig.getAppId(), 0);
        }
        this.activity.onDurationReported();
    }
}
