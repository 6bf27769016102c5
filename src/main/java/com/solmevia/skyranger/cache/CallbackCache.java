/*
 * Keeps callback objects keyed by a pair of caller process name and a timestamp from
 * TimeStampGenerator, so that a callback can be handed out as a long and looked up again later.
 * putCallback either returns the timestamp already assigned to the same object, compared by
 * identity, or stores a new wrapper and registers the callback's life cycle with IPCRecycle.
 * Lookups and removals by timestamp scan every key, because the timestamp is only half of the key.
 * notifyCallbackToRecycle drops all entries of one caller and calls onRecycle on those that
 * implement IRecycle.
 */
package com.solmevia.skyranger.cache;

import android.util.Pair;

import com.solmevia.skyranger.api.IRecycle;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.tools.IPCRecycle;
import com.solmevia.skyranger.tools.TimeStampGenerator;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * 回调缓存类
 *  用于存储和管理回调的缓存类
 */
public class CallbackCache {

    /**
     * 回调包装类
     * 按需以强引用或弱引用持有回调对象
     */
    public static class CallbackWrapper {

        /**
         * 回调对象：可能是强引用，也可能是弱引用。弱引用可以在不需要时允许垃圾回收器回收该对象
         */
        private final Object mCallback;

        /**
         * 构造函数
         *
         * @param callback 回调对象
         * @param isWeak   表示是否使用弱引用的标识符
         */
        public CallbackWrapper(Object callback, boolean isWeak) {
            // A weakly held callback can be collected while it is still in the map. getCallback
            // then returns null, and the entry stays until a lookup or removal drops it.
            if (isWeak) {
                mCallback = new WeakReference<>(callback);
            } else {
                mCallback = callback;
            }
        }

        /**
         * 获取回调对象
         * @return 回调对象
         */
        public final Object getCallback() {
            // The field's type is Object, so how the callback is held is recovered by this
            // instanceof test; a strongly held callback that is itself a WeakReference is
            // unwrapped the same way.
            if (mCallback instanceof WeakReference) {
                return ((WeakReference) mCallback).get();
            }
            return mCallback;
        }
    }

    /**
     * TAG用于日志记录和调试中标识当前类和方法
     */
    private static final String TAG = "CallbackCache";

    /**
     * 单例对象
     */
    private static volatile CallbackCache sInstance;

    /**
     * 存储回调包装类的映射表
     *
     * ConcurrentHashMap支持高效的并发操作
     * key:Pair<欲注册回调的目标进程，回调对象的唯一标识符>
     * value：回调的包装类
     */
    private final ConcurrentHashMap<Pair<String, Long>, CallbackWrapper> mCallbackWrapperMap = new ConcurrentHashMap<>();

    /**
     * CallbackCache的构造方法
     * 用于初始化回调缓存对象
     */
    private CallbackCache(){}

    /**
     * 根据指定的时间戳获取相应的回调对象。
     *
     * @param timestamp 指定的时间戳。
     * @return 返回对应时间戳对应的回调对象，如果没有找到对应的回调对象，则返回 null。
     */
    public Object getCallback(long timestamp) {
        // The whole map is scanned because only the timestamp half of the key is known here; if
        // several callers share a timestamp, which entry is picked depends on the set's iteration
        // order.
        Set<Map.Entry<Pair<String, Long>, CallbackWrapper>> callbacks = mCallbackWrapperMap.entrySet()
                .stream()
                .filter(entry -> entry.getKey().second == timestamp)
                .collect(Collectors.toSet());

        if (callbacks.size() > 0) {
            Map.Entry<Pair<String, Long>, CallbackWrapper> entry = callbacks.iterator().next();
            Object callback = entry.getValue().getCallback();
            // A null callback means the weak referent was collected, so the stale entry is removed
            // and null is returned, just as when no entry matches.
            if (callback == null) {
                IPCLog.d(TAG, "[getCallback][Recycled]", "key", entry.getKey());
                mCallbackWrapperMap.remove(entry.getKey());
            }
            IPCLog.d(TAG, "[getCallback][Success]", "key", entry.getKey());
            //返回回调对象
            return callback;
        } else {
            //如果没有找到指定时间戳对应的回调对象
            IPCLog.d(TAG, "[getCallback][Null]", "timeStamp", timestamp);
        }
        return null;
    }

    /**
     * Double-checked locking: the volatile field lets the first null check skip the lock once an
     * instance is published, and the second check inside the lock stops two threads that both saw
     * null from creating two instances.
     */
    public static CallbackCache getInstance() {
        if (sInstance == null) {
            synchronized (CallbackCache.class) {
                if (sInstance == null) {
                    sInstance = new CallbackCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * 通知回调进行回收
     * @param caller 调用进程名称
     */
    public void notifyCallbackToRecycle(String caller){
        IPCLog.d(TAG, "[notifyCallbackToRecycle]", "processName", caller);
        // removeIf on a ConcurrentHashMap entry set removes from the map itself; onRecycle runs
        // inside the predicate, once per removed entry, and only while the callback is still
        // reachable, since a collected weak callback yields null, which is not an IRecycle.
        mCallbackWrapperMap
                .entrySet()
                .removeIf(entry -> {
                    if (caller.equals(entry.getKey().first)) {
                        Object callback = entry.getValue().getCallback();
                        if (callback instanceof IRecycle) {
                            ((IRecycle) callback).onRecycle();
                        }
                        return true;
                    }
                    return false;
                });
    }

    /**
     * 添加回调到缓存
     * @param caller  调用进程名称
     * @param callback 回调对象
     * @param isWeak 是否使用弱引用
     * @return 回调对象对应的时间戳
     */
    public synchronized long putCallback(String caller, Object callback,boolean isWeak) {
        // Matching is by identity, so an equal but distinct object gets a new timestamp; the
        // method is synchronized so two concurrent putCallback calls with one object cannot both
        // miss here and create two entries.
        Set<Map.Entry<Pair<String, Long>, CallbackWrapper>> callbacks = mCallbackWrapperMap.entrySet()
                .stream()
                .filter(entry -> entry.getValue().getCallback() == callback)
                .collect(Collectors.toSet());
        if (callbacks.size() > 0) {
            // The caller of the found entry is not compared, so an object already registered for
            // another process keeps its first key and timestamp.
            Map.Entry<Pair<String, Long>, CallbackWrapper> entry = callbacks.iterator().next();
            IPCLog.d(TAG, "[putCallback][Exists]", "key", entry.getKey());
            return entry.getKey().second;
        }

        //生成一个时间戳
        final long timeStamp = TimeStampGenerator.getTimeStamp();

        //构造一个key
        Pair<String, Long> key = new Pair<>(caller, timeStamp);
        //将回调对象和回调对象包装类存储到HashMap中
        mCallbackWrapperMap.put(key, new CallbackWrapper(callback,isWeak));
        IPCLog.d(TAG, "[putCallback]", "key", key);

        //设置回调对象的生命周期
        IPCRecycle.getInstance()
                .registerLifeCycle(callback,timeStamp);
        return timeStamp;
    }

    /**
     * 参数时间戳取消订阅并移除相应的回调对象
     *
     * 用于注销回调
     *
     * @param timeStamp 时间戳
     */
    public void removeCallback(long timeStamp) {
        //遍历所有订阅的回调函数，删除指定的回调对象
        mCallbackWrapperMap
                .entrySet()
                .removeIf(entry -> {
                    //根据HashMap的key中的时间戳，找到指定的回调函数
                    if (entry.getKey().second == timeStamp) {
                        // Every key carrying this timestamp is removed whatever its caller,
                        // whereas getCallback(long) acts on only one match.
                        IPCLog.d(TAG, "[passive][removeCallback]", "key", entry.getKey());
                        return true;
                    }
                    return false;
                });
        IPCLog.d(TAG, "[Remain]", "size", mCallbackWrapperMap.size());
    }

    /**
     * 移除指定的回调对象
     *
     * @param callback 要删除的回调对象
     */
    public void removeCallback(Object callback) {
        // The argument is compared by identity with the current referent, so a non-null argument
        // never matches an entry whose weak callback has already been collected.
        mCallbackWrapperMap
                .entrySet()
                .removeIf(entry -> {
                    //过滤CallbackWrapper的mCallback是否和欲被注销的回调相等
                    if (entry.getValue().getCallback() == callback) {
                        IPCLog.d(TAG, "[initiative][removeCallback]", "key", entry.getKey());
                        return true;
                    }
                    return false;
                });
    }

}
