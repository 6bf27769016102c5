package com.solmevia.okdownload.core.breakpoint;

import com.solmevia.okdownload.Status;

import java.io.File;

/**
 * The breakpoint of one task: its blocks, etag and whether it is chunked come from the
 * com.liulishuo.okdownload record that the transfer engine fills; this class adds what the store
 * keeps beside them.
 */
public class BreakpointInfo extends com.liulishuo.okdownload.core.breakpoint.BreakpointInfo {
    private final File parentFile;
    private final boolean taskOnlyProvidedParentPath;
    private boolean supportBreak;
    private Status downloadStatus;
    private final long totalLength;

    public BreakpointInfo(int id, String url, File parentFile, String filename) {
        this(id, url, parentFile, filename, filename == null, true, Status.DEFAULT, 0);
    }

    public BreakpointInfo(int id, String url, File parentFile, String filename, boolean taskOnlyProvidedParentPath,
                          boolean supportBreak, Status downloadStatus, long totalLength) {
        super(id, url, parentFile, filename);
        this.parentFile = parentFile;
        this.taskOnlyProvidedParentPath = taskOnlyProvidedParentPath;
        this.supportBreak = supportBreak;
        this.downloadStatus = downloadStatus;
        this.totalLength = totalLength;
    }

    public File getParentFile() {
        return parentFile;
    }

    public boolean isTaskOnlyProvidedParentPath() {
        return taskOnlyProvidedParentPath;
    }

    public boolean isSupportBreak() {
        return supportBreak;
    }

    public void setSupportBreak(boolean supportBreak) {
        this.supportBreak = supportBreak;
    }

    public Status getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(Status downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * The sum of the blocks; a record that has no blocks yet gives the length it was stored with.
     */
    @Override
    public long getTotalLength() {
        return getBlockCount() > 0 ? super.getTotalLength() : totalLength;
    }
}
