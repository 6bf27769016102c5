/*
 * Carries a listener, download id and file path so an HTTP error notification for a download can
 * run later as a Runnable. run passes all three to one of two static LgFileDownloaderLite
 * notifiers.
 */
package com.nio.lego.lib.core.downloader;

public final class DownloadProgressRunnable implements Runnable {

    // selects which listener callback is invoked
    public final int type;
    public final LgFileDownloaderLite.OnDownloadListener listener;
    public final int downloadId;
    public final String filePath;

    public DownloadProgressRunnable(LgFileDownloaderLite.OnDownloadListener onDownloadListener, int downloadId, String filePath, int type) {
        this.type = type;
        this.listener = onDownloadListener;
        this.downloadId = downloadId;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        int type = this.type;
        LgFileDownloaderLite.OnDownloadListener onDownloadListener = this.listener;
        String filePath = this.filePath;
        int downloadId = this.downloadId;
        // Only 0 selects notifyHttpError; every other type, such as 1, goes to
        // notifyHttpErrorMessage with the same arguments.
        switch (type) {
            case 0:
                LgFileDownloaderLite.notifyHttpError(onDownloadListener, downloadId, filePath);
                return;
            default:
                LgFileDownloaderLite.notifyHttpErrorMessage(onDownloadListener, downloadId, filePath);
                return;
        }
    }
}
