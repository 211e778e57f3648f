/*
 * OkHttp callback that streams the APK response body into the activity's apkFilePath and drives
 * the progress listener. Progress below 100 is sent per chunk, while 100 is sent once, only after
 * end of stream and a length check. Network failures, non-success codes and short bodies call
 * abort on the listener, and both callbacks clear the activity's downloading flag on every path.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class UpdateDownloadCallback implements Callback {
    final TMRewardedVideoActivity activity;
    final IProgressListener listener;

    UpdateDownloadCallback(TMRewardedVideoActivity activity, IProgressListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        e.printStackTrace();
        if (this.listener != null) {
            // The listener is told to abort when the request fails before any response arrives.
            this.listener.abort();
        }
        this.activity.downloading = false;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File outFile = new File(this.activity.apkFilePath);
            if (!response.isSuccessful()) {
                // A non-success code becomes an IOException so it takes the same abort path as a
                // read error.
                throw new IOException("Unexpected response code " + response.code());
            }
            inputStream = response.body().byteStream();
            fileOutputStream = new FileOutputStream(outFile);
            // contentLength is -1 when the size is unknown; the length check below is skipped in
            // that case.
            long totalSize = response.body().contentLength();
            byte[] buffer = new byte[4096];
            long downloaded = 0;
            boolean finished = false;
            while (true) {
                int len = inputStream.read(buffer);
                if (len >= 0) {
                    fileOutputStream.write(buffer, 0, len);
                    downloaded += len;
                    // Percentage of bytes so far, truncated: 2048 of 8192 bytes gives 25.
                    int progress = (int) ((((float) downloaded) / ((float) totalSize)) * 100.0f);
                    // If the activity is destroyed mid-download, the partial file is deleted and
                    // the loop exits with finished false, so neither abort nor completion is
                    // reported.
                    if (!this.activity.destroyed) {
                        // Values of 100 or more are held back here so completion is signalled only
                        // after the length check.
                        if (this.listener != null && progress < 100) {
                            this.listener.onProgressUpdate(progress, downloaded, totalSize);
                        }
                        continue;
                    }
                    // download cancelled: drop the partial file and stop
                    try {
                        if (outFile.exists()) {
                            outFile.delete();
                        }
                    } catch (Exception e) {
                    }
                    LetoTrace.d("version update cancel");
                } else {
                    // read returned -1, meaning the whole body has been read.
                    finished = true;
                }
                fileOutputStream.flush();
                break;
            }
            if (finished) {
                fileOutputStream.close();
                // A size mismatch, for example 3000 of 4096 bytes, deletes the file and throws, so
                // the catch below calls abort.
                if (totalSize >= 0 && downloaded != totalSize) {
                    try {
                        if (outFile.exists()) {
                            outFile.delete();
                        }
                    } catch (Exception e) {
                    }
                    throw new IOException("Incomplete download: " + downloaded + "/" + totalSize);
                }
                if (this.listener != null) {
                    this.listener.onProgressUpdate(100L, downloaded, totalSize);
                }
            }
        } catch (IOException e) {
            if (this.listener != null) {
                this.listener.abort();
            }
        } finally {
            // The finally block clears downloading and closes the stream, file and response
            // whether the copy finished, was cancelled or failed.
            this.activity.downloading = false;
            IOUtil.closeAll(inputStream, fileOutputStream, response);
        }
    }
}
