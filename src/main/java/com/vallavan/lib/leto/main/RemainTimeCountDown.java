/*
 * Counts down the remaining video time in one-second ticks. Each tick stores the milliseconds left
 * on the activity and posts message 10084 with the whole seconds left; finishing sets the
 * remainder to zero and posts 10083.
 */
package com.vallavan.lib.leto.main;

import android.os.CountDownTimer;
import android.os.Message;

import com.vallavan.lib.leto.trace.LetoTrace;

final class RemainTimeCountDown extends CountDownTimer {
    final TMRewardedVideoActivity activity;

    RemainTimeCountDown(TMRewardedVideoActivity activity, long millisInFuture) {
        super(millisInFuture, 1000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.activity.remainingDuration = millisUntilFinished;
        // Integer division truncates: 4500 ms left gives 4.
        int remainTime = (int) (millisUntilFinished / 1000);
        LetoTrace.d("count down", "======remainTime=====" + remainTime);
        Message message = new Message();
        message.what = 10084;
        message.obj = remainTime;
        this.activity.handler.sendMessage(message);
    }

    @Override
    public final void onFinish() {
        this.activity.remainingDuration = 0;
        this.activity.handler.sendEmptyMessageDelayed(10083, 0);
    }
}
