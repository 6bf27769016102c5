/*
 * Wraps either the start of a download or its completion notice as a Runnable, with the
 * constructor overload choosing which. Argument order alone tells them apart: downloader first
 * gives type 0, listener first gives type 1.
 */
package com.nio.lego.lib.core.downloader;

public final class DownloadStartRunnable implements Runnable {

    // 0 starts the download, anything else reports completion
    public final int type;
    public final LgFileDownloaderLite.OnDownloadListener listener;
    public final LgFileDownloaderLite downloader;

    /**
     * Downloader-first overload, which fixes type to 0 (start).
     */
    public DownloadStartRunnable(LgFileDownloaderLite lgFileDownloaderLite, LgFileDownloaderLite.OnDownloadListener onDownloadListener) {
        this.type = 0;
        this.downloader = lgFileDownloaderLite;
        this.listener = onDownloadListener;
    }

    /**
     * Listener-first overload, which fixes type to 1 (completion); swapping the argument order
     * silently turns completion into a start.
     */
    public DownloadStartRunnable(LgFileDownloaderLite.OnDownloadListener onDownloadListener, LgFileDownloaderLite lgFileDownloaderLite) {
        this.type = 1;
        this.listener = onDownloadListener;
        this.downloader = lgFileDownloaderLite;
    }

    @Override
    public final void run() {
        int type = this.type;
        LgFileDownloaderLite.OnDownloadListener onDownloadListener = this.listener;
        LgFileDownloaderLite lgFileDownloaderLite = this.downloader;
        switch (type) {
            case 0:
                // The original URL is read from the downloader when run executes, not when the
                // Runnable was built.
                lgFileDownloaderLite.doStart(lgFileDownloaderLite.getOrigDownloadUrl(), onDownloadListener);
                return;
            default:
                // Passes the downloader itself alongside the listener to the completion notifier.
                LgFileDownloaderLite.notifyComplete(onDownloadListener, lgFileDownloaderLite);
                return;
        }
    }
}
