/*
 * OkHttp callback that streams a response body to filePath and reports to LetoDownloadActivity.
 * Transport failures and stream errors become an error dialog typed as timeout, no connection or
 * common, but only while the activity is not closed. A non-200 status shows a not-exist dialog
 * unconditionally. During the copy, progress goes through onProgressUpdate as a starting 0, a
 * capped value per chunk and a final 100 just before onComplete.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class DownloadCallback implements Callback {
    final LetoDownloadActivity activity;
    final String filePath;

    DownloadCallback(LetoDownloadActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Once the activity reports itself closed, the failure is dropped with no dialog.
        if (!this.activity.isClosed()) {
            JumpError jumpError = JumpError.COMMON;
            if (e instanceof SocketTimeoutException) {
                jumpError = JumpError.TIMEOUT;
            } else if (e instanceof UnknownHostException) {
                jumpError = JumpError.NOT_CONNECT;
            }
            this.activity.showErrorDialog(this.activity, jumpError, e.getLocalizedMessage(), this.activity);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;

        // Only exactly 200 counts as success, so a 206 partial response also ends here with the
        // not-exist error.
        if (response.code() != 200) {
            this.activity.showErrorDialog(this.activity, JumpError.NOT_EXIST, response.message(), this.activity);
            response.close();
            return;
        }

        try {
            File file = new File(filePath);
            inputStream = response.body().byteStream();
            fileOutputStream = new FileOutputStream(file);
            long totalSize = response.body().contentLength();
            this.activity.onProgressUpdate(0, totalSize);
            long downloadedSize = 0;
            // Copies in 4096-byte chunks, so onProgressUpdate runs once per chunk read.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);

                if (read < 0) {
                    // The whole body has arrived, whether or not the server sent its length.
                    this.activity.onProgressUpdate(100, totalSize);
                    this.activity.onComplete(filePath);
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                downloadedSize += read;
                // Below 100 until the body ends, and 0 while its length is unknown (-1).
                int progress = totalSize > 0 ? (int) Math.min(99.0f, (((float) downloadedSize) / ((float) totalSize)) * 100.0f) : 0;
                // For example, 2048 of 8192 bytes gives 25. A 1000-byte body fully read still
                // reports 99 until the next read returns -1.
                this.activity.onProgressUpdate(progress, totalSize);
            }
            // Reached only through the end-of-stream break. On an exception the finally block
            // still closes both streams.
            fileOutputStream.flush();
        } catch (IOException e) {
            if (!this.activity.isClosed()) {
                this.activity.showErrorDialog(this.activity, e instanceof SocketTimeoutException ? JumpError.TIMEOUT : JumpError.COMMON, e.getLocalizedMessage(), this.activity);
            }
        } catch (Exception e2) {
            if (!this.activity.isClosed()) {
                this.activity.showErrorDialog(this.activity, e2 instanceof SocketTimeoutException ? JumpError.TIMEOUT : JumpError.COMMON, e2.getLocalizedMessage(), this.activity);
            }
        } finally {
            IOUtil.closeAll(inputStream, fileOutputStream);
        }

    }
}
