/*
 * Relays download progress and abort to TMRewardedVideoActivity. Each call posts a runnable to the
 * main looper, so it runs on the main thread whatever thread reports. Only progress is passed on;
 * total and size are unused.
 */
package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;

import com.pelnefen.game.base.listener.IProgressListener;

final class RewardedVideoDownloadListener implements IProgressListener {
    final TMRewardedVideoActivity activity;

    RewardedVideoDownloadListener(TMRewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressUpdate(long progress, long total, long size) {
        new Handler(Looper.getMainLooper()).post(new DownloadProgressRunnable(this, progress));
    }

    @Override
    public final void abort() {
        new Handler(Looper.getMainLooper()).post(new DownloadAbortRunnable(this));
    }
}
