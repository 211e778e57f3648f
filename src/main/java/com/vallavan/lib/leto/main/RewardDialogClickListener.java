/*
 * Handles the reward dialog's buttons. Negative finishes the activity with code 112, result 1,
 * type 1 and reward 0, the same no-reward outcome as the close listener; positive simulates a
 * click on the download layout; any other value does nothing.
 */
package com.vallavan.lib.leto.main;

import android.content.DialogInterface;
import android.content.Intent;

final class RewardDialogClickListener implements DialogInterface.OnClickListener {
    final RewardCloseClickListener outer;

    RewardDialogClickListener(RewardCloseClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // callOnClick runs the layout's current listener; while a download runs that
                // listener is null, so nothing happens.
                this.outer.activity.downloadLayout.callOnClick();
            }
        } else {
            intent = new Intent();
            intent.putExtra("result", 1);
            intent.putExtra("status", this.outer.activity.buttonStatus);
            intent.putExtra("type", 1);
            intent.putExtra("reward", 0);
            this.outer.activity.setResult(112, intent);
            this.outer.activity.finish();
        }
    }
}
