/*
 * Defers one of four download listener notifications as a Runnable, so it can run wherever the
 * Runnable is executed. The type chosen at construction picks which static LgFileDownloaderLite
 * notify method receives the listener.
 */
package com.nio.lego.lib.core.downloader;

public final class DownloadEventRunnable implements Runnable {

    // selects which listener event is dispatched
    public final int type;
    public final LgFileDownloaderLite.OnDownloadListener listener;

    public DownloadEventRunnable(LgFileDownloaderLite.OnDownloadListener onDownloadListener, int type) {
        this.type = type;
        this.listener = onDownloadListener;
    }

    @Override
    public final void run() {
        int type = this.type;
        LgFileDownloaderLite.OnDownloadListener onDownloadListener = this.listener;
        // Types 0, 1 and 2 map to invalid path, invalid size and start. Any other value, for
        // example 3 or -1, falls through to cancelled.
        switch (type) {
            case 0:
                LgFileDownloaderLite.notifyInvalidFilePath(onDownloadListener);
                return;
            case 1:
                LgFileDownloaderLite.notifyInvalidFileSize(onDownloadListener);
                return;
            case 2:
                LgFileDownloaderLite.notifyStart(onDownloadListener);
                return;
            default:
                LgFileDownloaderLite.notifyCancelled(onDownloadListener);
                return;
        }
    }
}
