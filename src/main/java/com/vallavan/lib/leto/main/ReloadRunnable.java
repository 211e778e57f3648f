package com.vallavan.lib.leto.main;

final class ReloadRunnable implements Runnable {
    final PPAdWebActivity activity;

    ReloadRunnable(PPAdWebActivity pPAdWebActivity) {
        this.activity = pPAdWebActivity;
    }

    @Override
    public final void run() {
        this.activity.webView.reload();
    }
}
