/*
 * On playback completion of an ad with video, advances playbackPosition by one, sets state 3,
 * clears the playing and paused flags and sets rewardPending, which lets the close button act.
 */
package com.vallavan.lib.leto.main;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPreparedListener outer;

    VideoCompletionListener(VideoPreparedListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // With no ad or no video, the completion changes nothing.
        if (this.outer.activity.adBean == null || this.outer.activity.adBean.video == null) {
            return;
        }
        this.outer.activity.playbackPosition = this.outer.activity.playbackPosition + 1;
        this.outer.activity.state = 3;
        this.outer.activity.playing = false;
        this.outer.activity.paused = false;
        this.outer.activity.rewardPending = true;
    }
}
