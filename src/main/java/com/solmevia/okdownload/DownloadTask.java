package com.solmevia.okdownload;

import java.io.File;

/**
 * One download of url into a file. Its bytes are moved by a com.liulishuo.okdownload task of the
 * same url and file, whose id the store of OkDownload gives; this class adds the listener that the
 * dispatcher reports to, and the id of the system download when DownloadManagerDispatcher runs it.
 */
public class DownloadTask {
    private final com.liulishuo.okdownload.DownloadTask okTask;
    private DownloadListener listener;
    private long downloadManagerId;

    DownloadTask(com.liulishuo.okdownload.DownloadTask okTask) {
        this.okTask = okTask;
    }

    public com.liulishuo.okdownload.DownloadTask getOkTask() {
        return okTask;
    }

    public int getId() {
        return okTask.getId();
    }

    public String getUrl() {
        return okTask.getUrl();
    }

    public File getFile() {
        return okTask.getFile();
    }

    public String getFilename() {
        return okTask.getFilename();
    }

    public File getParentFile() {
        return okTask.getParentFile();
    }

    public boolean isWifiRequired() {
        return okTask.isWifiRequired();
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public long getDownloadManagerId() {
        return downloadManagerId;
    }

    public void setDownloadManagerId(long downloadManagerId) {
        this.downloadManagerId = downloadManagerId;
    }

    /**
     * Stops the transfer; the breakpoint stays, so the next start resumes from it.
     */
    public void pause() {
        OkDownload.with().downloadDispatcher().cancel(this);
    }

    /**
     * Stops the transfer and forgets its breakpoint; removeFile also deletes what was written.
     */
    public void delete(boolean removeFile) {
        OkDownload.with().downloadDispatcher().cancel(this);
        OkDownload.with().breakpointStore().remove(getId());
        File file = getFile();
        if (removeFile && file != null) {
            file.delete();
        }
    }

    @Override
    public String toString() {
        return "DownloadTask{id=" + getId() + ", url=" + getUrl() + ", file=" + getFile() + '}';
    }

    public static class Builder {
        private final com.liulishuo.okdownload.DownloadTask.Builder okBuilder;

        public Builder(String url, File file) {
            okBuilder = new com.liulishuo.okdownload.DownloadTask.Builder(url, file);
        }

        /**
         * False: the listener is called on the download thread instead of the main thread.
         */
        public Builder setAutoCallbackToUIThread(boolean autoCallbackToUIThread) {
            okBuilder.setAutoCallbackToUIThread(autoCallbackToUIThread);
            return this;
        }

        /**
         * The least time between two progress calls.
         */
        public Builder setMinIntervalMillisCallbackProcess(int minIntervalMillisCallbackProcess) {
            okBuilder.setMinIntervalMillisCallbackProcess(minIntervalMillisCallbackProcess);
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(okBuilder.build());
        }
    }
}
