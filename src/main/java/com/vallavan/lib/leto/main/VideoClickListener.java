/*
 * Tapping the video view toggles between pause and resume and keeps the activity's countdown in
 * step with playback.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

import com.vallavan.lib.leto.trace.LetoTrace;

final class VideoClickListener implements View.OnClickListener {
    final TMRewardedVideoActivity activity;

    VideoClickListener(TMRewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.videoView.isPlaying()) {
            LetoTrace.i("VideoView", "getCurrentPosition:" + this.activity.videoView.getCurrentPosition());
            // The remaining time is saved before pausing. For example, duration 30000 at position
            // 12000 leaves 18000 for the countdown to resume from.
            this.activity.remainingDuration = this.activity.videoDuration - this.activity.videoView.getCurrentPosition();
            if (this.activity.countDownTimer != null) {
                this.activity.countDownTimer.cancel();
            }
            this.activity.paused = true;
            this.activity.videoView.pause();
            return;
        }
        // Clearing the background removes any image drawn over the video so the frames show once
        // playback starts.
        this.activity.videoView.setBackground(null);
        // The old timer is cancelled before startCountDown so it does not keep running alongside
        // the new countdown.
        if (this.activity.countDownTimer != null) {
            this.activity.countDownTimer.cancel();
        }
        this.activity.startCountDown(this.activity.remainingDuration);
        this.activity.videoView.start();
        this.activity.paused = false;
    }
}
