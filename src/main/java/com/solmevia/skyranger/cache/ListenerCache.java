/*
 * Keeps process and provider state listeners and turns content provider change notifications into
 * start callbacks and component disconnects into stop callbacks. registerProviderObserver attaches
 * one shared ContentObserver to each URI once; its onChange decodes the URI, resolves the
 * component and process name through IPCUtils, and posts a start call for each listener through
 * IPCThreadCaller. notifyProcessDisconnect instead calls the stop methods directly on the calling
 * thread. Listeners are stored as Object, and any listener that is not a ProcessStateListener is
 * cast to ProviderStateListener. Removing the last listener unregisters the observer from every
 * URI.
 */
package com.solmevia.skyranger.cache;

import android.content.ComponentName;
import android.database.ContentObserver;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.solmevia.skyranger.SkyRanger;
import com.solmevia.skyranger.api.ProcessStateListener;
import com.solmevia.skyranger.api.ProviderStateListener;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.tools.IPCThreadCaller;
import com.solmevia.skyranger.utils.IPCUtils;

import java.net.URLDecoder;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 监听器缓存类
 *  是一个单例类，用于管理进程状态监听器和内容观察者。
 *  它提供了方法用于注册和反注册进程状态监听器，以及通知进程断开连接和注册内容观察者。
 *  同时它还实现了内容观察者的功能，用于观察指定URI的数据变化。
 */
public class ListenerCache {
    /**
     * TAG 用于日志记录和调试中标识当前类和方法
     */
    private static final String TAG = "ListenerCache";
    /**
     * 单例对象
     */
    private static volatile ListenerCache sInstance;


    /**
     * A CopyOnWriteArrayList is used to store the process state listener,
     *  which is a thread-safe collection.
     */
    private final CopyOnWriteArrayList<Object> mStateListeners = new CopyOnWriteArrayList<>();

    /**
     * 已注册内容观察者的URI
     */
    private final CopyOnWriteArraySet<Uri> mUriSet = new CopyOnWriteArraySet<>();

    private ListenerCache() {
    }

    public static ListenerCache getInstance() {
        if (sInstance == null) {
            synchronized(ListenerCache.class) {
                if (sInstance == null) {
                    sInstance =new ListenerCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * 通知进程状态监听器进程停止
     * 如果监听器是ProcessStateListener，则调用其 onProcessStop 方法，传入进程名称。
     * 否则，认为监听器是 ProviderStateListener，
     * 则调用其 onProviderStop 方法，传入组件名称。
     * 监听器按逆序遍历。
     * @param componentName 断开连接的组件名称
     */
    public void notifyProcessDisconnect(ComponentName componentName) {
        // Each listener is called inside its own try block, so a failing listener or a failed
        // process lookup is logged and the remaining listeners are still notified.
        for (int i = mStateListeners.size() - 1 ; i >= 0 ; --i) {
            try {
                Object listener = mStateListeners.get(i);
                // The process name is looked up again for every ProcessStateListener rather than
                // once per disconnect.
                if(listener instanceof ProcessStateListener) {
                    //通过组件所在的Provider查询进程名称
                    String processName = IPCUtils.queryComponentInternalInfoFromProvider(componentName).getProcessName();
                    ((ProcessStateListener) listener).onProcessStop(processName);
                }else {
                    ((ProviderStateListener) listener).onProviderStop(componentName);
                }
            }catch (Exception e){
                IPCLog.e(TAG,"[onReceive][onProcessStop]","exception",e);
            }
        }
    }

    /**
     * 注册进程监听状态
     * @param listener 监听器
     */
    public void registerProcessStateListener(Object listener) {
        // No duplicate check is made, so a listener added twice is notified twice, and one
        // unRegisterProcessStateListener call removes only one occurrence.
        mStateListeners.add(listener);
    }

    /**
     * 注册内容观察者
     * @param uri 要观察的URI
     */
    public void registerProviderObserver(Uri uri) {
        // The URI is recorded only after registration succeeds, so a registration that throws is
        // attempted again on the next call with the same URI.
        if (!mUriSet.contains(uri)) {
            try {
                SkyRanger.getContext().getContentResolver().registerContentObserver(
                        uri,
                        false,
                        contentObserver);
                mUriSet.add(uri);
            }catch (Exception e) {
                IPCLog.w(TAG, "[registerProviderObserver]", "exception", e);
            }
        }
    }

    /**
     * 注销进程监听状态
     * @param listener 监听器
     */
    public void unRegisterProcessStateListener(Object listener) {
        mStateListeners.remove(listener);
        // Once no listener remains, the observer is unregistered and the recorded URIs forgotten, so
        // later calls register those URIs again.
        if (mStateListeners.isEmpty()) {
            SkyRanger.getContext().getContentResolver().unregisterContentObserver(contentObserver);
            mUriSet.clear();
        }
    }

    /**
     * Built with the scheduler handler, so onChange is delivered on that handler's thread; this
     * single instance is registered for every URI in mUriSet.
     */
    private final ContentObserver contentObserver = new ContentObserver(IPCThreadCaller.getSchedulerHandler()){
        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri) {
            super.onChange(selfChange, uri);
            if(uri == null) {
                return;
            }
            try {
                // A decoding or lookup failure, including a failed process lookup, is caught by
                // the outer catch and logged, and no listener is notified for that change.
                String decodedUri = URLDecoder.decode(uri.toString(), "utf-8");
                // 当 ContentProvider 的数据发生变化时，会触发 onChange 方法。
                final ComponentName componentName = IPCUtils.queryComponentNameFromAuthority(decodedUri);
                if (componentName == null) {
                    IPCLog.w(TAG, "[onChange] uri is not valid");
                    return;
                }
                //通过组件所在的Provider查询进程名称，并通知所有监听器进程启动
                final String processName = IPCUtils.queryComponentInternalInfoFromProvider(componentName).getProcessName();
                for (Object listener: mStateListeners) {
                    // Each listener gets its own posted task and its own try block, so one
                    // throwing listener does not stop the others; the loop runs over a snapshot,
                    // so listeners added meanwhile are not notified of this change.
                    IPCThreadCaller.post(true, false, new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if(listener instanceof ProcessStateListener) {
                                    ((ProcessStateListener) listener).onProcessStart(processName);
                                }else {
                                    ((ProviderStateListener) listener).onProviderStart(componentName);
                                }
                            }catch (Throwable e) {
                                IPCLog.w(TAG, "[onChange][onProcessStart]", "exception", e);
                            }
                        }
                    });
                }
            }catch (Exception e) {
                IPCLog.w(TAG, "[onChange]", "exception", e);
            }
        }
    };
}
