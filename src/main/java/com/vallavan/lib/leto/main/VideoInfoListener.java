/*
 * Info listener that logs when the video player starts and stops buffering.
 */
package com.vallavan.lib.leto.main;

import android.media.MediaPlayer;

import com.vallavan.lib.leto.trace.LetoTrace;

final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final TMRewardedVideoActivity activity;

    VideoInfoListener(TMRewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start and end are only logged, and returning false keeps the default handling.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            LetoTrace.d("videoView", "onInfo  = start ");
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            LetoTrace.d("videoView", "onInfo  = end ");
        }
        return false;
    }
}
