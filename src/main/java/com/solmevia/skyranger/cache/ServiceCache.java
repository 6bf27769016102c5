/*
 * Stores the service instances created for remote callers, each in a ServiceContext keyed by the
 * caller's pid and a cache key. putService links a death recipient to the caller's binder the
 * first time a pid appears, and when that binder dies the recipient removes every context of that
 * pid. Contexts can also be removed by pid and timestamps, by pid alone, or by service identity;
 * each of these removals passes through recycleServiceContext, which leaves singleton contexts
 * untouched and otherwise calls onRecycle on IRecycle services and clears the context's fields.
 */
package com.solmevia.skyranger.cache;

import android.os.IBinder;
import android.util.Pair;

import androidx.annotation.Keep;

import com.solmevia.skyranger.api.IRecycle;
import com.solmevia.skyranger.log.IPCLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务缓存类
 *  提供了方法来获取、存储和移除服务上下文。
 *  通过并发哈希表实现了线程安全
 */
public class ServiceCache {

    /**
     * Keeps the binder it was linked to and the caller pid, so that on death it can unlink itself
     * and purge every service stored for that pid.
     */
    @Keep
    public static class ProxyProcessBinderDeathRecipient implements IBinder.DeathRecipient {

        /**
         * TAG用于日志记录和调试中标识当前类和方法
         */
        private static final String TAG = "ProxyProcessBinderDeathRecipient";
        /**
         * 当前订阅者的进程号
         */
        private final int pid;
        /**
         * 当前订阅者在初始化时的Binder对象
         */
        private final IBinder iBinder;

        public ProxyProcessBinderDeathRecipient(IBinder iBinder, int pid) {
            this.iBinder = iBinder;
            this.pid = pid;
        }


        @Keep
        @Override
        public void binderDied() {
            try {
                //取消此死亡监听
                iBinder.unlinkToDeath(this, 0);
                // The class-level lock makes death handling for different processes run one at a
                // time; it does not guard other callers of removeService.
                synchronized (ProxyProcessBinderDeathRecipient.class) {
                    //移除该进程的所有服务
                    ServiceCache.getInstance().removeService(pid);
                }
            } catch (Throwable e) {
                // If unlinkToDeath throws, the removal above is skipped and only this log remains.
                IPCLog.w(TAG, "[binderDied]", e);
            }

        }
    }

    /**
     * 服务上下文类
     *  将服务的各种信息集中管理
     */
    public static class ServiceContext {
        //调用者的包名
        private String callerPackageName;
        //调用者的进程名
        private String callerProcessName;
        //方法ID
        private String methodId;
        //订阅者进程的Binder，用于死亡监听
        private IBinder proxyStateBinder;
        //服务实例对象
        private Object service;
        //服务实例的类对象
        private Class<?> serviceClass;
        //是否是单例
        private boolean isSingleton;

        /**
         * Private, so instances come only from obtain, which always returns a fresh object;
         * nothing is pooled.
         */
        private ServiceContext() {
        }

        /**
         * 清除 ServiceContext 对象的调用者的包名
         * @param serviceContext 服务上下文
         */
        public static void clearCallerPackageName(ServiceContext serviceContext) {
            serviceContext.callerPackageName = null;
        }

        /**
         * 清除 ServiceContext 对象的方法ID
         * @param serviceContext 服务上下文
         */
        public static void clearMethodId(ServiceContext serviceContext) {
            serviceContext.methodId = null;
        }

        /**
         * 清除 ServiceContext 对象的代理状态Binder
         * @param serviceContext 服务上下文
         */
        public static void clearProxyStateBinder(ServiceContext serviceContext) {
            serviceContext.proxyStateBinder = null;
        }

        /**
         * 清除 ServiceContext 对象的服务对象
         * @param serviceContext 服务上下文
         */
        public static void clearService(ServiceContext serviceContext) {
            serviceContext.service = null;
        }

        /**
         * 清除 ServiceContext 对象的服务类信息
         * @param serviceContext 服务上下文
         */
        public static void clearServiceClass(ServiceContext serviceContext) {
            serviceContext.serviceClass = null;
        }

        /**
         * 获取一个 ServiceContext 的对象实例
         * @return 新的服务上下文
         */
        public static ServiceContext obtain(){
            return new ServiceContext();
        }
        public String getCallerPackageName() {
            return callerPackageName;
        }

        public String getCallerProcessName() {
            return callerProcessName;
        }

        public String getMethodId() {
            return methodId;
        }

        public IBinder getProxyStateBinder() {
            return proxyStateBinder;
        }

        public Object getService() {
            return service;
        }

        public Class<?> getServiceClass() {
            return serviceClass;
        }

        public boolean isSingleton() {
            return isSingleton;
        }

        /**
         * 用于将一个字符串参数 callerPackageName 设置为该服务上下文的调用者的包名，并将当前的服务上下文返回，以便进行链式调用。
         *
         * @param callerPackageName 要设置的调用者的包名
         * @return 当前的服务上下文
         */
        public ServiceContext setCallerPackageName(String callerPackageName) {
            this.callerPackageName = callerPackageName;
            return this;
        }

        /**
         * 用于将一个字符串参数 callerProcessName 设置为该服务上下文的调用方进程的名字，并将当前的服务上下文返回，以便进行链式调用。
         *
         * @param callerProcessName 要设置的调用方进程的名字
         * @return 当前的服务上下文
         */
        public ServiceContext setCallerProcessName(String callerProcessName) {
            this.callerProcessName = callerProcessName;
            return this;
        }

        /**
         * 用于将一个字符串参数 methodId 设置为该服务上下文的方法 ID，并将当前的服务上下文返回，以便进行链式调用。
         *
         * @param methodId 要设置的方法 ID
         * @return 当前的服务上下文
         */
        public ServiceContext setMethodId(String methodId) {
            this.methodId = methodId;
            return this;
        }

        /**
         * 用于将一个 IBinder 对象设置为该服务上下文的代理状态Binder，并将当前的服务上下文返回，以便进行链式调用。
         *
         * @param proxyStateBinder 代理状态Binder
         * @return 当前的服务上下文
         */
        public ServiceContext setProxyStateBinder(IBinder proxyStateBinder) {
            this.proxyStateBinder = proxyStateBinder;
            return this;
        }

        /**
         * 用于将一个对象设置为该服务上下文的服务，并将当前的服务上下文返回，以便进行链式调用。
         *
         * @param service 服务实例
         * @return 当前的服务上下文
         */
        public ServiceContext setService(Object service) {
            this.service = service;
            return this;
        }

        /**
         * 将一个类对象设置为该服务上下文的服务类型，并将当前的服务上下文返回，以便进行链式调用
         *
         * @param serviceClass 服务类
         * @return 当前的服务上下文
         */
        public ServiceContext setServiceClass(Class<?> serviceClass) {
            this.serviceClass = serviceClass;
            return this;
        }

        /**
         * A singleton context is skipped by recycleServiceContext, so its service and fields
         * survive removal from the map.
         */
        public ServiceContext setSingleton(boolean singleton) {
            isSingleton = singleton;
            return this;
        }
    }

    /**
     * TAG用于日志记录和调试中标识当前类和方法
     */
    private static final String TAG = "ServiceCache";

    /**
     * 单例对象
     */
    private static volatile ServiceCache sInstance;

    /**
     * Key为一个Pair<订阅者进程pid，缓存键>
     * Value为一个服务上下文
     */
    private final ConcurrentHashMap<Pair<Integer, String>, ServiceContext> mServiceMap;

    /**
     * ServiceCache的构造函数，用于初始化服务映射表，创建了一个并发哈希表来存储服务对象及其相关信息。
     */
    private ServiceCache() {
        mServiceMap = new ConcurrentHashMap<>();
    }

    /**
     * 回收非单例的服务上下文
     */
    private void recycleServiceContext(ServiceContext serviceContext) {
        // Null is accepted because removeService(pid, timeStamps) passes on the result of a remove
        // that may find nothing; singletons return early so a shared instance is neither recycled
        // nor cleared.
        if (serviceContext == null || serviceContext.isSingleton()) {
            return;
        }
        if (serviceContext.getService() instanceof IRecycle) {
            ((IRecycle) serviceContext.getService()).onRecycle();
        }

        // Fields are cleared only after onRecycle, so the service is still reachable through the
        // context during that call; callerProcessName and the singleton flag keep their values.
        ServiceContext.clearServiceClass(serviceContext);
        ServiceContext.clearService(serviceContext);
        ServiceContext.clearCallerPackageName(serviceContext);
        ServiceContext.clearMethodId(serviceContext);
        ServiceContext.clearProxyStateBinder(serviceContext);
    }

    /**
     * 获取服务上下文
     * @param pid 进程号
     * @param methodId 缓存键
     * @return 服务上下文，不存在时返回 null
     */
    public ServiceContext getService(int pid, String methodId) {
        // Pair equality compares both halves with equals, so a new Pair with the same pid and key
        // finds the stored entry.
        return mServiceMap.get(new Pair<>(pid,methodId));
    }

    public static ServiceCache getInstance() {
        if (sInstance == null) {
            synchronized (ServiceCache.class) {
                if (sInstance == null) {
                    sInstance = new ServiceCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * 存储服务上下文，并给结果的接收方设置一个死亡监听
     * @param pid 发起调用的caller的进程pid
     * @param cacheKey 缓存键
     * @param serviceContext 服务上下文
     */
    public void putService(int pid, final String cacheKey, ServiceContext serviceContext) {
        //该进程首次存储服务时，设置订阅者进程的死亡监听
        if (mServiceMap.keySet().stream().noneMatch(pair -> pair.first == pid)) {
            // Runs only when no stored key has this pid yet (pair.first is unboxed for the
            // comparison), so a pid gets one death recipient, linked to the binder of its first
            // stored context; if that context has no binder, none is linked, and later puts for
            // the same pid do not try again.
            try {
                if (serviceContext.getProxyStateBinder() != null) {
                    serviceContext
                            .getProxyStateBinder()
                            .linkToDeath(
                                    new ProxyProcessBinderDeathRecipient(
                                            serviceContext.getProxyStateBinder(),
                                            pid
                                    ),
                                    0
                            );
                }
            } catch (Throwable throwable) {
                // linkToDeath throws when the binder's process is already dead; the context is
                // still stored below in that case.
                IPCLog.w(TAG, "[putService][linkToDeath]", "exception", throwable);
            }
        }
        // An existing context under the same key is replaced without being recycled.
        mServiceMap.put(new Pair<>(pid, cacheKey), serviceContext);
    }


    /**
     * 判断条目中的服务是否为指定服务，是则回收其服务上下文
     * @param serviceCache 服务缓存
     * @param service 要移除的服务对象
     * @param entry 映射表条目
     * @return 是否移除该条目
     */
    private static boolean matchesServiceForRemoval(ServiceCache serviceCache,Object service,Map.Entry<Pair<Integer, String>, ServiceContext> entry){
        // Comparison is by identity, so every context holding this very instance is recycled and
        // removed, whatever its pid.
        if (entry.getValue().getService() == service) {
            serviceCache.recycleServiceContext(entry.getValue());
            return true;
        }
        return false;
    }

    /**
     * 移除服务
     * @param pid 进程号
     * @param timeStamps 回调对象列表long表示的时间戳
     */
    public void removeService(int pid, long[] timeStamps) {
        for (long timeStamp : timeStamps) {
            // The cache key is the decimal string of the timestamp, for example 42 becomes "42",
            // so only entries stored under keys of that form are found here.
            ServiceContext removeContext = mServiceMap.remove(new Pair<>(pid, String.valueOf(timeStamp)));
            recycleServiceContext(removeContext);
        }
    }

    /**
     * 移除指定进程号的服务
     * @param pid 进程号
     */
    public void removeService(final int pid) {
        // The pid is compared with the pid half of each key. Every matching context is recycled
        // and removed.
        mServiceMap.entrySet().removeIf(entry -> {
            if (entry.getKey().first == pid) {
                recycleServiceContext(entry.getValue());
                return true;
            }
            return false;
        });
    }

    /**
     * 移除指定服务对象
     * @param service 服务对象
     */
    public void removeService(final Object service) {
        // this is passed so that the static matcher can recycle each matching context as it is
        // removed.
        mServiceMap.entrySet().removeIf(entry -> matchesServiceForRemoval(this, service, entry));
    }

}
