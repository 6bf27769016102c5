/*
 * Builds and reuses dynamic proxies that stand in for a callback living in another process. Each
 * proxy implements the requested interface and forwards calls to a CallbackInvocationHandler built
 * from the wrapper's binder, timestamp and hash code plus the protocol version and caller process
 * name. Proxies are held only weakly and keyed by timestamp, so one timestamp yields the same
 * proxy while something else keeps it alive, and a new one after it has been collected. Each new
 * proxy is also registered with IPCRecycle.
 */
package com.solmevia.skyranger.cache;

import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;
import com.solmevia.skyranger.core.handler.CallbackInvocationHandler;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.tools.IPCRecycle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 代理类缓存类
 *  是一个用于缓存回调代理对象的单例类
 *  它提供了方法来获取回调代理对象及管理缓存。
 */
public class CallbackProxyCache {

    /**
     * TAG用于日志记录和调试中标识当前类和方法
     */
    private static final String TAG = "CallbackProxyCache";

    /**
     * 单例对象
     */
    private static volatile CallbackProxyCache sInstance;

    /**
     * 用于存储回调代理对象
     *
     * 弱引用，防止内存泄漏
     */
    private final ConcurrentHashMap<Long, WeakReference<Object>> mCallbackProxyMap = new ConcurrentHashMap<>();


    /**
     * CallbackProxyCache的构造方法
     *
     * 用于初始化回调代理对象缓存。
     */
    private CallbackProxyCache(){

    }

    public static CallbackProxyCache getInstance() {
        if (sInstance == null) {
            synchronized(CallbackProxyCache.class) {
                if (sInstance == null) {
                    sInstance =new CallbackProxyCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * 用于获取一个回调代理对象
     * @param clientServiceInterface 回调接口的类对象
     * @param parameter 回调参数的包装类
     * @param protocolVersion 回调所用的协议版本
     * @param callerProcessName 回调所在的进程名
     * @return 回调代理对象
     */
    public synchronized Object getCallbackProxy(Class<?> clientServiceInterface,
                                                ParameterWrapper parameter,
                                                int protocolVersion,
                                                String callerProcessName){
        // Synchronized so that concurrent requests for one timestamp share a proxy instead of each
        // creating one. A reused proxy keeps the protocol version and process name it was first
        // created with.
        Object callbackProxy = null;
        //曾经有一次订阅了该回调
        if (mCallbackProxyMap.containsKey(parameter.getTimeStamp())) {
            // containsKey and get are separate reads, so the reference is null-checked again; a
            // missing or cleared reference falls through to creating a proxy.
            WeakReference<Object> reference = mCallbackProxyMap.get(parameter.getTimeStamp());
            if(reference != null) {
                callbackProxy = reference.get();
            }
            if (callbackProxy != null) {
                IPCLog.d(TAG, "[getCallbackProxy][Exists]", "timeStamp", parameter.getTimeStamp());
                return callbackProxy;
            }
        }
        // Reaching this point means there is no entry or its proxy was collected; the stale key is
        // removed before the new weak reference is put.
        IPCLog.d(TAG, "[getCallbackProxy][Create]", "timeStamp", parameter.getTimeStamp());
        //如果之前存在过，已经被回收，那么重新创建一个回调代理对象
        mCallbackProxyMap.remove(parameter.getTimeStamp());
        //动态代理
        callbackProxy = Proxy.newProxyInstance(
                clientServiceInterface.getClassLoader(),
                new Class[]{clientServiceInterface},
                new CallbackInvocationHandler(parameter.getClientServiceBinder(), parameter.getTimeStamp(),parameter.getHashCode(),protocolVersion,callerProcessName)
        );
        //存储进哈希表中
        mCallbackProxyMap.put(parameter.getTimeStamp(),new WeakReference<>(callbackProxy));
        //注册回调代理的生命周期
        IPCRecycle.getInstance()
                .register(callbackProxy);
        return callbackProxy;
    }

}
