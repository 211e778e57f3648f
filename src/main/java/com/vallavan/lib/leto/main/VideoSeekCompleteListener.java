/*
 * Resumes a paused video once a seek completes: it restarts the view, sets playing and clears
 * paused, recomputes the remaining time from the current position, and restarts the countdown and
 * the one-second progress timer. Seeks completed while not paused are ignored.
 */
package com.vallavan.lib.leto.main;

import android.media.MediaPlayer;

import com.vallavan.lib.leto.trace.LetoTrace;

import java.util.Timer;

final class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoPreparedListener outer;

    VideoSeekCompleteListener(VideoPreparedListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        if (this.outer.activity.paused) {
            int currentPos = mediaPlayer.getCurrentPosition();
            LetoTrace.d("videoView", "getCurrentPosition = " + currentPos);
            this.outer.activity.videoView.start();
            this.outer.activity.playing = true;
            this.outer.activity.paused = false;
            // Remaining time is duration minus position: a 30000 ms video at 12000 ms leaves 18000
            // ms to count down.
            this.outer.activity.remainingDuration = this.outer.activity.videoDuration - currentPos;
            this.outer.activity.startCountDown(this.outer.activity.remainingDuration);
            this.outer.activity.videoView.setBackground(null);
            this.outer.activity.timer = new Timer();
            this.outer.activity.timer.schedule(new SeekProgressTimerTask(this), 0, 1000);
        }
    }
}
