/*
 * Receives a drawable from an image load and shows it as the video view's background; the prepared
 * and seek-complete video listeners later clear it once playback starts.
 */
package com.vallavan.lib.leto.main;

import android.graphics.drawable.Drawable;

import com.pelnefen.game.base.listener.IGlideLoadListener;

final class BackgroundLoadListener implements IGlideLoadListener {
    final TMRewardedVideoActivity activity;

    BackgroundLoadListener(TMRewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Drawable resource) {
        this.activity.videoView.setBackground(resource);
    }
}
