/*
 * Image load callback that sets the loaded drawable as the video view's background. It has no null
 * check, so videoView must already be set when the load completes.
 */
package com.vallavan.lib.leto.main;

import android.graphics.drawable.Drawable;

import com.pelnefen.game.base.listener.IGlideLoadListener;

final class VideoBackgroundLoader implements IGlideLoadListener {
    final TMRewardedVideoActivity activity;

    VideoBackgroundLoader(TMRewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Drawable drawable) {
        this.activity.videoView.setBackground(drawable);
    }
}
