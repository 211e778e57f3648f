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
        // 701 and 702 are MediaPlayer's buffering start and end. Both are only logged, and
        // returning false keeps the default handling.
        if (what == 701) {
            LetoTrace.d("videoView", "onInfo  = start ");
        } else if (what == 702) {
            LetoTrace.d("videoView", "onInfo  = end ");
        }
        return false;
    }
}
