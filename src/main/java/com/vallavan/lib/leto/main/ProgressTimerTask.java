/*
 * Timer task, run every second by VideoPreparedListener, that posts message 10081 to the activity
 * handler so the work runs on the handler's thread rather than the timer thread.
 */
package com.vallavan.lib.leto.main;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final VideoPreparedListener outer;

    ProgressTimerTask(VideoPreparedListener outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.activity.handler.sendEmptyMessage(10081);
    }
}
