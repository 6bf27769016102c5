package com.solmevia.skyranger.tools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The framework's threads: the main thread, a worker pool for calls and callbacks that must not
 * block a binder thread, and one scheduler thread for provider-state notifications.
 */
public final class IPCThreadCaller {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "SkyRanger-worker");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile Handler sSchedulerHandler;

    private IPCThreadCaller() {
    }

    /**
     * Runs the task on the main thread (uiThread) or a worker. With immediately set, a task for
     * the main thread that is posted from the main thread runs at once.
     */
    public static void post(boolean uiThread, boolean immediately, Runnable runnable) {
        if (uiThread) {
            if (immediately && Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                sMainHandler.post(runnable);
            }
        } else {
            sExecutor.execute(runnable);
        }
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return sExecutor.submit(callable);
    }

    public static Handler getSchedulerHandler() {
        if (sSchedulerHandler == null) {
            synchronized (IPCThreadCaller.class) {
                if (sSchedulerHandler == null) {
                    HandlerThread thread = new HandlerThread("SkyRanger-scheduler");
                    thread.start();
                    sSchedulerHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sSchedulerHandler;
    }
}
