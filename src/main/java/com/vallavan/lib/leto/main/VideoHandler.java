/*
 * Main-thread handler through which the rewarded video activity drives its countdown label and
 * seeking, keyed on four message codes. Two codes show the close text on timeText and cancel the
 * activity's timer: one acts only when rewardPending is already true, and the other sets that
 * flag. A third code resumes playback from remainingDuration, and the fourth shows the remaining
 * seconds carried in msg.obj. Unknown codes are ignored.
 */
package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.vallavan.lib.leto.trace.LetoTrace;

final class VideoHandler extends Handler {
    final TMRewardedVideoActivity activity;

    VideoHandler(TMRewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Logs the position and acts only when rewardPending is already true: it then shows
            // the close text and stops the timer. Nothing happens while videoView is null.
            case 10081:
                if (this.activity.videoView != null) {
                    LetoTrace.d("videoView", "VIDEO_MSG   duration： " + this.activity.videoView.getCurrentPosition());
                    if (this.activity.rewardPending) {
                        if (this.activity.timeText != null) {
                            this.activity.timeText.setVisibility(View.VISIBLE);
                            this.activity.timeText.setText("关闭");
                        }
                        if (this.activity.timer != null) {
                            this.activity.timer.cancel();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Resumes from saved state. A remainingDuration of 0 restarts the video from the start
            // and marks it playing; otherwise the video seeks to the point already played.
            case 10082:
                if (this.activity.videoView != null) {
                    LetoTrace.d("videoView", "seekTo " + this.activity.remainingDuration + "###############");
                    if (this.activity.remainingDuration == 0) {
                        this.activity.videoView.seekTo(0);
                        this.activity.videoView.start();
                        this.activity.playing = true;
                        return;
                    }
                    this.activity.videoView.setBackground(null);
                    // The played point is duration minus remaining, clamped at 0. For example,
                    // 30000 and 18000 give 12000, while a remaining time above the duration gives
                    // 0. Unlike the restart branch, this branch seeks without starting playback.
                    int progress = ((int) this.activity.videoDuration) - ((int) this.activity.remainingDuration);
                    if (progress < 0) {
                        progress = 0;
                    }
                    this.activity.videoView.seekTo(progress);
                    return;
                }
                return;
            case 10083:
                if (this.activity.timeText != null) {
                    this.activity.timeText.setVisibility(View.VISIBLE);
                    this.activity.timeText.setText("关闭");
                    // rewardPending is set only when timeText exists, and once it is set the first
                    // code also shows the close text.
                    this.activity.rewardPending = true;
                }
                if (this.activity.timer != null) {
                    this.activity.timer.cancel();
                    return;
                }
                return;
            case 10084:
                // msg.obj carries the remaining seconds of the countdown
                int delay = (Integer) msg.obj;
                if (this.activity.timeText != null) {
                    this.activity.timeText.setVisibility(View.VISIBLE);
                    // For example, an obj of 5 shows "5s".
                    this.activity.timeText.setText(delay + "s");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
