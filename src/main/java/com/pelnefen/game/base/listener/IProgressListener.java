package com.pelnefen.game.base.listener;

public interface IProgressListener {
    /**
     * @param progress percent done (0-100)
     * @param total    bytes received so far
     * @param size     bytes in all (-1 when unknown)
     */
    void onProgressUpdate(long progress, long total, long size);

    void abort();
}
