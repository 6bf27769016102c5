/*
 * Registers each task in calls by id before handing its engine task to com.liulishuo.okdownload
 * with a ListenerBridge. The bridge calls finish when the engine ends the task, which drops it
 * from calls. Queries by id only see tasks still registered; running state and cancelling are
 * asked of the engine itself.
 */
package com.solmevia.okdownload.core.dispatcher;

import com.solmevia.okdownload.DownloadTask;
import com.solmevia.okdownload.OkDownload;
import com.solmevia.okdownload.Status;
import com.solmevia.okdownload.core.breakpoint.DownloadStore;
import com.solmevia.okdownload.core.download.DownloadCall;
import com.solmevia.okdownload.core.listener.solmevia.ISkyDownloadListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs tasks on the com.liulishuo.okdownload dispatcher (its parallel limit, queue and threads) and
 * keeps each task from its enqueue until it ends.
 */
public class DownloadDispatcher extends BaseDownloadDispatcher {
    /**
     * Insertion order is kept, so getRunningCalls lists tasks in enqueue order. A second enqueue
     * of the same id replaces the earlier call.
     */
    private final Map<Integer, DownloadCall> calls = new LinkedHashMap<>();

    private com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher engine() {
        return com.liulishuo.okdownload.OkDownload.with().downloadDispatcher();
    }

    public synchronized List<DownloadCall> getRunningCalls() {
        // A copy, so callers can walk it while tasks finish on other threads.
        return new ArrayList<>(calls.values());
    }

    public synchronized DownloadTask getDownloadTask(int id) {
        DownloadCall call = calls.get(id);
        return call == null ? null : call.getTask();
    }

    /**
     * An id whose task has already ended is no longer in calls, so this gives false without asking
     * the engine.
     */
    public boolean isPending(int id) {
        return isPending(getDownloadTask(id));
    }

    public boolean isRunning(int id) {
        return isRunning(getDownloadTask(id));
    }

    @Override
    public boolean isPending(DownloadTask task) {
        return task != null && engine().isPending(task.getOkTask());
    }

    @Override
    public boolean isRunning(DownloadTask task) {
        return task != null && engine().isRunning(task.getOkTask());
    }

    public DownloadStore getDownloadStore() {
        return OkDownload.with().breakpointStore();
    }

    public void setMaxParallelRunningCount(int maxParallelRunningCount) {
        com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher.setMaxParallelRunningCount(maxParallelRunningCount);
    }

    @Override
    public boolean cancel(DownloadTask task) {
        return engine().cancel(task.getOkTask());
    }

    @Override
    public void cancel(DownloadTask[] tasks) {
        for (DownloadTask task : tasks) {
            cancel(task);
        }
    }

    /**
     * An ISkyDownloadListener hears first that its task is queued.
     */
    @Override
    public long enqueue(DownloadTask task) {
        synchronized (this) {
            // Registered before the engine gets the task, so even an immediate taskEnd finds the
            // call to drop.
            calls.put(task.getId(), new DownloadCall(task));
        }
        if (task.getListener() instanceof ISkyDownloadListener) {
            ((ISkyDownloadListener) task.getListener()).downloadInEnqueue(task, Status.PENDING);
        }
        // Returns at once; the engine runs the task later on its own threads.
        task.getOkTask().enqueue(new ListenerBridge(task, this));
        return task.getId();
    }

    @Override
    public void enqueue(DownloadTask[] tasks) {
        for (DownloadTask task : tasks) {
            enqueue(task);
        }
    }

    /**
     * Runs the task on the calling thread.
     */
    @Override
    public void execute(DownloadTask task) {
        if (task == null) return;
        synchronized (this) {
            calls.put(task.getId(), new DownloadCall(task));
        }
        // Unlike enqueue, no downloadInEnqueue callback is made.
        task.getOkTask().execute(new ListenerBridge(task, this));
    }

    @Override
    public boolean delete(DownloadTask task) {
        // Always true; the breakpoint and the written file are removed as well.
        task.delete(true);
        return true;
    }

    synchronized void finish(DownloadTask task) {
        DownloadCall call = calls.get(task.getId());
        // Only the same task object is removed. Example: task A with id 5 is replaced by task B
        // with id 5, then A ends; B stays registered.
        if (call != null && call.getTask() == task) {
            calls.remove(task.getId());
        }
    }
}
