/*
 * Closes the integral download task screen when the user taps close, returning result code 64 with
 * result 1 only when taskState is 4 (otherwise 0), the current button status, and type 0.
 */
package com.vallavan.lib.leto.main;

import android.content.Intent;

import com.vallavan.lib.leto.widget.ClickGuard;

final class DownloadTaskCloseClickListener extends ClickGuard.GuardedOnClickListener {
    final IntegralDownloadTaskActivity activity;

    DownloadTaskCloseClickListener(IntegralDownloadTaskActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onClicked() {
        this.activity.closedByUser = true;
        Intent intent = new Intent();
        intent.putExtra("result", this.activity.taskState == 4 ? 1 : 0);
        intent.putExtra("status", this.activity.buttonStatus);
        intent.putExtra("type", 0);
        this.activity.setResult(64, intent);
        this.activity.finish();
        return true;
    }
}
