/*
 * Runnable that calls the page's JavaScript function startDownApp in the ad web view through a
 * javascript: URL.
 */
package com.vallavan.lib.leto.main;

final class StartDownloadRunnable implements Runnable {
    final PPAdWebActivity activity;

    StartDownloadRunnable(PPAdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.webView.loadUrl("javascript:startDownApp()");
    }
}
