/*
 * Handler that rewrites the lock screen's time and date text on each message. It then sends a new
 * empty message to the activity's handler with a 1000 ms delay, so the text refreshes about once a
 * second.
 */
package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Message;

final class LockScreenHandler extends Handler {
    final LockScreenActivity activity;

    LockScreenHandler(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.timeView.setText(LockScreenActivity.getTimeText());
        this.activity.dateView.setText(LockScreenActivity.getDateText());
        this.activity.handler.sendEmptyMessageDelayed(0, 1000);
    }
}
