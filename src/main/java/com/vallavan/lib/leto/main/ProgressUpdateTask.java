/*
 * Runnable posted on the main thread that writes download progress into the listener's text view.
 */
package com.vallavan.lib.leto.main;

final class ProgressUpdateTask implements Runnable {
    final DownloadProgressListener owner;
    final long size;
    final int percent;

    ProgressUpdateTask(DownloadProgressListener owner, long size, int percent) {
        this.owner = owner;
        this.size = size;
        this.percent = percent;
    }

    @Override
    public final void run() {
        try {
            // A size of -1 means the total is unknown, so no percentage is shown
            if (this.size == -1) {
                this.owner.textView.setText("\u6b63\u5728\u4e0b\u8f7d");
            } else {
                // For example, size 2048 and percent 40 show the base text followed by "(40%)".
                this.owner.textView.setText("\u6b63\u5728\u4e0b\u8f7d(" + this.percent + "%)");
            }
            // The view stays disabled until DownloadCompleteTask re-enables it, so it takes no
            // taps while the download runs.
            this.owner.textView.setEnabled(false);
        } catch (Throwable th) {
        }
    }
}
