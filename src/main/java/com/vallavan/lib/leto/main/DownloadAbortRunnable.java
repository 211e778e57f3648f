/*
 * Resets the rewarded-video download UI after a download is aborted: it zeroes and hides the
 * progress bar, relabels the button "重新下载" (download again) and lets the user start over, catching
 * and printing any exception.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

import com.vallavan.lib.leto.trace.LetoTrace;

final class DownloadAbortRunnable implements Runnable {
    final RewardedVideoDownloadListener outer;

    DownloadAbortRunnable(RewardedVideoDownloadListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        LetoTrace.d(TMRewardedVideoActivity.TAG, "download abort....");
        try {
            this.outer.activity.progressBar.setProgress(0);
            this.outer.activity.progressBar.setVisibility(View.GONE);
            this.outer.activity.downloadButton.setText("重新下载");
            // The layout's click listener was detached when the download started, so without this
            // step the layout would stay unclickable.
            this.outer.activity.downloadLayout.setOnClickListener(this.outer.activity.downloadClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
