/*
 * Declares the breakpoint store, by task id, that OkDownload holds and StoreBridge passes the
 * com.liulishuo.okdownload engine's calls to. Ids come from findOrCreateId and records from
 * createAndInsert. update, onSyncToFilesystemSuccess and the file-dirty marks change them as the
 * task runs, and remove or clearDownloadRecord drop them.
 */
package com.solmevia.okdownload.core.breakpoint;

import com.solmevia.okdownload.DownloadTask;
import com.solmevia.okdownload.core.cause.EndCause;

import java.io.IOException;

/**
 * Where the breakpoints of all tasks are kept, by task id.
 */
public interface DownloadStore {
    BreakpointInfo get(int id);

    BreakpointInfo get(String url);

    /**
     * An IOException thrown here reaches the engine through StoreBridge unchanged.
     */
    BreakpointInfo createAndInsert(DownloadTask task) throws IOException;

    int findOrCreateId(DownloadTask task);

    boolean update(BreakpointInfo breakpointInfo) throws IOException;

    void remove(int id);

    String getResponseFilename(String url);

    BreakpointInfo findAnotherInfoFromCompare(DownloadTask task, BreakpointInfo ignored);

    boolean isFileDirty(int id);

    void onSyncToFilesystemSuccess(BreakpointInfo info, int blockIndex, long increaseLength) throws IOException;

    void onTaskStart(int id);

    /**
     * The cause is already mapped to this package's EndCause, with exception null when the engine
     * gave none.
     */
    void onTaskEnd(int id, EndCause cause, Exception exception);

    BreakpointInfo getAfterCompleted(int id);

    boolean markFileDirty(int id);

    boolean markFileClear(int id);

    /**
     * Forgets every task.
     */
    void clearDownloadRecord();
}
