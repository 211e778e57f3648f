package com.vallavan.lib.leto.main;

import java.io.File;

final class DownloadCompleteTask implements Runnable {
    final DownloadProgressListener owner;
    final String path;

    DownloadCompleteTask(DownloadProgressListener owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            this.owner.textView.setText("\u7acb\u5373\u8bd5\u73a9");
            // The button is re-enabled after the file is opened, or when opening throws, so a tap
            // can try again.
            this.owner.activity.openDownloadedFile(new File(this.path));
            this.owner.textView.setEnabled(true);
        } catch (Throwable th) {
            th.printStackTrace();
            this.owner.textView.setEnabled(true);
        }
    }
}
