/*
 * Buffering listener attached in onPrepared whose callback is empty, so buffering percentages are
 * received and ignored.
 */
package com.vallavan.lib.leto.main;

import android.media.MediaPlayer;

final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoPreparedListener outer;

    VideoBufferingListener(VideoPreparedListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }
}
