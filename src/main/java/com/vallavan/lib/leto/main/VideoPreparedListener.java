/*
 * Runs when the video is ready. Unless the activity is paused, it takes the full duration as the
 * remaining time, clears the placeholder background, and starts a one-second progress timer and
 * the countdown. It always attaches the seek, completion and buffering listeners, which reach the
 * activity through this object.
 */
package com.vallavan.lib.leto.main;

import android.media.MediaPlayer;

import com.vallavan.lib.leto.trace.LetoTrace;

import java.util.Timer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final TMRewardedVideoActivity activity;

    VideoPreparedListener(TMRewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        LetoTrace.d("videoView", "onPrepared ############### duration =" + mp.getDuration());
        this.activity.wasPlaying = true;
        // When paused, the timers are left for VideoSeekCompleteListener to start once a seek
        // resumes playback.
        if (!this.activity.paused) {
            this.activity.videoDuration = mp.getDuration();
            this.activity.remainingDuration = this.activity.videoDuration;
            this.activity.videoView.setBackground(null);
            this.activity.timer = new Timer();
            this.activity.timer.schedule(new ProgressTimerTask(this), 0, 1000);
            this.activity.startCountDown(this.activity.remainingDuration);
        }
        mp.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
        mp.setOnCompletionListener(new VideoCompletionListener(this));
        mp.setOnBufferingUpdateListener(new VideoBufferingListener(this));
    }
}
