package com.vallavan.lib.leto.main;

final class DownloadStartedRunnable implements Runnable {
    final DownloadButtonClickListener listener;

    DownloadStartedRunnable(DownloadButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Tells the page that the download of its app has started (the page's startDownApp()).
        new StartDownloadRunnable(this.listener.activity).run();
    }
}
