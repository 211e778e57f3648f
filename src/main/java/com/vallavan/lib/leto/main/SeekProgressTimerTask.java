/*
 * Timer task, started after a seek resumes playback, that like ProgressTimerTask posts message
 * 10081 to the activity handler each time the timer fires.
 */
package com.vallavan.lib.leto.main;

import java.util.TimerTask;

final class SeekProgressTimerTask extends TimerTask {
    final VideoSeekCompleteListener outer;

    SeekProgressTimerTask(VideoSeekCompleteListener outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.outer.activity.handler.sendEmptyMessage(10081);
    }
}
