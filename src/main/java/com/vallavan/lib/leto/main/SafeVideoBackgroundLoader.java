/*
 * Image load callback that sets the loaded drawable as the background of the activity's video
 * view. It skips the call, instead of throwing, when videoView is null.
 */
package com.vallavan.lib.leto.main;

import android.graphics.drawable.Drawable;

import com.pelnefen.game.base.listener.IGlideLoadListener;

final class SafeVideoBackgroundLoader implements IGlideLoadListener {
    final TMRewardedVideoActivity activity;

    SafeVideoBackgroundLoader(TMRewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Drawable drawable) {
        if (this.activity.videoView != null) {
            this.activity.videoView.setBackground(drawable);
        }
    }
}
