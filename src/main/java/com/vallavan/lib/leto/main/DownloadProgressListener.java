/*
 * Relays download callbacks to the main thread so a TextView can show progress and completion.
 * Each progress update posts a ProgressUpdateTask and completion posts a DownloadCompleteTask;
 * both tasks read this listener's activity and text view. Cancel and error callbacks do nothing.
 */
package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;

final class DownloadProgressListener implements IDownloadListener {
    final PPAdWebActivity activity;
    final TextView textView;
    final String label;

    DownloadProgressListener(PPAdWebActivity activity, TextView textView, String label) {
        this.activity = activity;
        this.textView = textView;
        this.label = label;
    }

    @Override
    public final void onProgressUpdate(int percent, long size) {
        try {
            // A new main-looper Handler is made for each update because the callback may arrive
            // off the UI thread, and views may only be touched on that thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ProgressUpdateTask(this, size, percent));
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete(String path) {
        // Any exception while posting is swallowed, so this callback never throws back into the
        // download code.
        try {
            new Handler(Looper.getMainLooper()).post(new DownloadCompleteTask(this, path));
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onError(JumpError error, String message) {
    }
}
