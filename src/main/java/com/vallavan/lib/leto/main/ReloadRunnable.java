/*
 * Runnable that reloads the ad web activity's web view when run.
 */
package com.vallavan.lib.leto.main;

final class ReloadRunnable implements Runnable {
    final PPAdWebActivity activity;

    ReloadRunnable(PPAdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.webView.reload();
    }
}
