/*
 * Handles the close button of the rewarded video, which does nothing until video completion sets
 * rewardPending. Ads whose action type is not 2 finish with type 1 and no reward. For type 2 the
 * outcome depends on rewardGranted, set by a click on the download area: if set, the activity
 * finishes with type 3 and the coin reward; if not, the reward dialog is shown instead.
 */
package com.vallavan.lib.leto.main;

import android.content.Intent;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.dialog.TMRewardDialog;

final class RewardCloseClickListener extends ClickGuard.GuardedOnClickListener {
    final TMRewardedVideoActivity activity;

    RewardCloseClickListener(TMRewardedVideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onClicked() {
        Intent intent;
        if (this.activity.rewardPending) {
            if (this.activity.adBean.adActionType != 2) {
                intent = new Intent();
                intent.putExtra("result", 1);
                intent.putExtra("status", this.activity.buttonStatus);
                intent.putExtra("type", 1);
                intent.putExtra("reward", 0);
                // Both finishing branches use result code 112 with result 1 and the current button
                // status.
                this.activity.setResult(112, intent);
                this.activity.finish();
            } else if (this.activity.rewardGranted) {
                intent = new Intent();
                intent.putExtra("result", 1);
                intent.putExtra("status", this.activity.buttonStatus);
                intent.putExtra("type", 3);
                intent.putExtra("reward", this.activity.rewardCoins);
                this.activity.setResult(112, intent);
                this.activity.finish();
            } else {
                LetoTrace.d(TMRewardedVideoActivity.TAG, "show reward dialog");
                // The dialog's buttons are handled by RewardDialogClickListener, which can still
                // finish with no reward or trigger the download click.
                new TMRewardDialog(this.activity, this.activity.buttonStatus, this.activity.rewardCoins, new RewardDialogClickListener(this)).show();
            }
        }
        return true;
    }
}
