/*
 * Told of an APK download's progress and of how it ends.
 */
package com.pelnefen.game.base.listener;

public interface IDownloadListener {
    void onProgressUpdate(int percent, long size);

    void onCancel();

    void onComplete(String path);

    void onError(JumpError error, String message);
}
