package com.vallavan.lib.leto.main;

final class StartDownloadRunnable implements Runnable {
    final PPAdWebActivity activity;

    StartDownloadRunnable(PPAdWebActivity pPAdWebActivity) {
        this.activity = pPAdWebActivity;
    }

    @Override
    public final void run() {
        this.activity.webView.loadUrl("javascript:startDownApp()");
    }
}
