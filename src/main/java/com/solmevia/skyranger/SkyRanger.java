package com.solmevia.skyranger;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.solmevia.skyranger.api.ProcessStateListener;
import com.solmevia.skyranger.api.ProviderStateListener;
import com.solmevia.skyranger.cache.CallbackCache;
import com.solmevia.skyranger.cache.ConfigCache;
import com.solmevia.skyranger.cache.ListenerCache;
import com.solmevia.skyranger.cache.ServiceCache;
import com.solmevia.skyranger.core.channel.ChannelManager;
import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.core.entity.ext.CallerData;
import com.solmevia.skyranger.core.entity.wrapper.MethodWrapper;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;
import com.solmevia.skyranger.core.entity.wrapper.ServiceWrapper;
import com.solmevia.skyranger.core.handler.BaseInvocationHandler;
import com.solmevia.skyranger.core.handler.MethodInvocationHandler;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.tools.IPCRecycle;
import com.solmevia.skyranger.tools.TimeStampGenerator;
import com.solmevia.skyranger.utils.IPCUtils;
import com.solmevia.skyranger.utils.ParameterTransformerUtils;
import com.solmevia.skyranger.utils.ValidateUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Static entry point for IPC. It creates proxies for services in a remote component and manages
 * connections, listeners and the shared application context.
 */
@Keep
public class SkyRanger {

    private static final String TAG = "SkyRanger";

    /**
     * Volatile so the double-checked lock in getContext sees a fully published value. It is set
     * once, by init or by the lazy lookup.
     */
    private static volatile Application sApplication;

    @Keep
    public static void addComponentAuthority(
        @NonNull ComponentName componentName,
        @NonNull String authority) {
        IPCUtils.addProviderAuthority(componentName, authority);
    }

    /**
     * Connect the remote server by target component.
     * In most cases, you NO NEED call this,
     * SkyRanger will build the connection before creating the service.
     * In some special cases, if you want to build a connection first, you can call this.
     * But if you do like this, you must call {@link #disconnect(ComponentName)},
     * otherwise the connection will always not be released.
     *
     * @param componentName remote component name
     */
    @Keep
    public static void connect(ComponentName componentName) {
        // Validation throws before any channel is fetched or connected.
        ValidateUtils.validateComponentName(componentName);
        ChannelManager.getRemoteChannel(componentName).connect();
    }

    @Keep
    @SafeVarargs
    public static <T> T create(@NonNull ComponentName componentName,
        @NonNull Class<T> serviceClass,
        Pair<Class<?>, Object>... listeners) {
        // An empty service name lets validateAndGetServiceName derive the final name from the
        // service class.
        return create(componentName, "", serviceClass, listeners);
    }

    @Keep
    @SafeVarargs
    public static <T> T create(@NonNull ComponentName componentName,
        @NonNull String serviceName,
        @NonNull Class<T> serviceClass,
        Pair<Class<?>, Object>... listeners) {
        // Every check runs before the remote process is queried or a call is sent.
        ValidateUtils.validateComponentName(componentName);
        ValidateUtils.validateSameProcessState(serviceClass, componentName);
        String finalServiceName = ValidateUtils.validateAndGetServiceName(serviceName, serviceClass);
        return createProxy(componentName, serviceClass, finalServiceName, null, listeners);
    }

    // 在本进程生成远程服务的代理对象
    @SafeVarargs
    private static <T> T createProxy(ComponentName componentName,
        Class<T> serviceClass,
        @NonNull String serviceName,
        String methodName,
        Pair<Class<?>, Object>... listeners) {

        // get service and call
        boolean sameProcess = IPCUtils.getCurrentProcessName().equals(IPCUtils.queryComponentInternalInfoFromProvider(componentName).getProcessName());
        // The type is 0 for plain creation with no method name, and 1 when the service is obtained
        // through a named factory method. Cross-app is set only when the process differs and the
        // package differs too.
        ServiceWrapper serviceWrapper = ServiceWrapper.obtain()
            .setTimeStamp(TimeStampGenerator.getTimeStamp())
            .setServiceInterfaceClass(serviceClass)
            .setServiceName(serviceName)
            .setCallerPackageName(getContext().getPackageName())
            .setCallerProcessName(IPCUtils.getCurrentProcessName())
            .setSameProcess(sameProcess)
            .setCrossApp(!sameProcess && !componentName.getPackageName().equals(getContext().getPackageName()))
            .setType(methodName == null ? 0 : 1);
        String remoteProcessName = IPCUtils.queryComponentInternalInfoFromProvider(componentName).getProcessName();
        // Listener objects are wrapped against the remote process name, so they can be passed
        // across the process boundary.
        ParameterWrapper[] parameterWrappers = ParameterTransformerUtils.wrapperParameters(remoteProcessName, sameProcess, listeners);
        MethodWrapper methodWrapper = MethodWrapper.obtain()
            .setMethodName(methodName)
            .setVoid(true);

        // A single Call carries service, method and listener data. The same Call later backs the
        // proxy's invocation handler.
        Call call = Call.obtain()
            .setServiceWrapper(serviceWrapper)
            .setMethodWrapper(methodWrapper)
            .setParameterWrappers(parameterWrappers)
            .setRemoteComponentName(componentName);
        // The first call both builds the connection and creates the service on the remote side.
        try {
            // build connection and create service
            ChannelManager.getRemoteChannel(componentName).sendCall(call);
        }  catch (IPCException ipcException) {
            // In some cases, caller side protocol version may higher than server or lower than the lowest protocol version of server side
            // we need to downgrade the protocol version and send call
            if (ipcException.getErrorCode() == 52) {
                IPCLog.w(TAG, "the caller side protocol version is higher than server, so try to degrade protocol version to match the lower side");
                int protocolVersion = 0;
                try {
                    protocolVersion = Integer.parseInt(ipcException.getExtraErrorData());
                } catch (NumberFormatException numberFormatException) {
                    IPCLog.w(TAG, "parse protocol version error, so use default protocol version");
                }
                call.setProtocolVersion(protocolVersion);
                ChannelManager.getRemoteChannel(componentName).sendCall(call);
            } else {
                throw ipcException;
            }
        }
        // The proxy is built only after the remote side accepted the call.
        return getProxy(call);
    }

    @SafeVarargs
    private static <T> T createProxyByMethodName(ComponentName componentName,
        @NonNull String serviceName,
        @NonNull Class<T> serviceClass,
        String methodName,
        Pair<Class<?>, Object>... listeners) {
        // check if ipc service class is valid
        ValidateUtils.validateComponentName(componentName);
        ValidateUtils.validateSameProcessState(serviceClass, componentName);
        String finalServiceName = ValidateUtils.validateAndGetServiceName(serviceName, serviceClass);
        return createProxy(componentName, serviceClass, finalServiceName, methodName, listeners);
    }

    @Keep
    @SafeVarargs
    public static <T> T createSingleton(@NonNull ComponentName componentName,
        @NonNull String serviceName,
        @NonNull Class<T> serviceClass,
        Pair<Class<?>, Object>... listeners) {

        // With no method name given, the singleton is fetched through "getInstance".
        return createProxyByMethodName(componentName, serviceName, serviceClass, "getInstance", listeners);
    }

    @SafeVarargs
    @Keep
    public static <T> T createSingleton(@NonNull ComponentName componentName,
        @NonNull Class<T> serviceClass,
        Pair<Class<?>, Object>... listeners) {

        return createProxyByMethodName(componentName, "", serviceClass, "getInstance", listeners);
    }

    @SafeVarargs
    @Keep
    public static <T> T createSingleton(@NonNull ComponentName componentName,
        @NonNull Class<T> serviceClass,
        @NonNull String methodName,
        Pair<Class<?>, Object>... listeners) {

        return createProxyByMethodName(componentName, "", serviceClass, methodName, listeners);
    }

    @SafeVarargs
    @Keep
    public static <T> T createSingleton(@NonNull ComponentName componentName,
        @NonNull String serviceName,
        @NonNull Class<T> serviceClass,
        @NonNull String methodName,
        Pair<Class<?>, Object>... listeners) {

        return createProxyByMethodName(componentName, serviceName, serviceClass, methodName, listeners);
    }

    @Keep
    public static void debug(boolean debug) {
        // IPCLog routes through SkyLog only when debug is false.
        IPCLog.setUseSkylog(!debug);
    }

    /**
     * disconnect the remote server by target component.
     * NOTICE: you must call the {@link #connect(ComponentName)} first.
     * otherwise the connection will always not be released.
     *
     * @param componentName remote component name
     */
    public static void disconnect(ComponentName componentName) {
        ValidateUtils.validateComponentName(componentName);
        ChannelManager.releaseRemoteChannel(componentName);
    }

    /**
     * get application instance.
     * <p>
     * If there is no context and {@link #init(Application)} is not called, using this method to get the context directly.
     * This method gets the context by reflection method, but this method is not reliable.
     * After this, unified call {@link #getContext()} to get the context.
     * <p>
     * NOTICE: It is strongly recommended to manually call {@link #init(Application)}.
     *
     * @return application instance.
     */
    private static Application getApplicationInstance() {
        // Three lookups, each tried only if the previous one returned null. Every failure is
        // logged and swallowed, so the result can still be null.
        Application application = null;
        // Try the first way of getting Application (If one of the methods fails, try the next method)
        try {
            application = ActivityThread.currentApplication();
        } catch (Throwable e) {
            IPCLog.w(TAG, "[getContext()$1]", "exception", e);
        }
        if (application == null) {
            try {
                ActivityThread activityThread = ActivityThread.currentActivityThread();
                if (activityThread != null) {
                    application = activityThread.getApplication();
                }
            } catch (Throwable e) {
                IPCLog.w(TAG, "[getContext()$2]", "exception", e);
            }
        }
        if (application == null) {
            try {
                Method method = ActivityThread.class.getDeclaredMethod("currentActivityThread");
                Object activityThreadObj = method.invoke(ActivityThread.class);
                Method getApplicationMethod = ActivityThread.class.getDeclaredMethod("getApplication");
                application = (Application) getApplicationMethod.invoke(activityThreadObj);
            } catch (Throwable e) {
                IPCLog.w(TAG, "[getContext()$3]", "exception", e);
            }
        }
        return application;
    }

    /**
     * get application instance.
     * <p>
     * If there is no context and {@link #init(Application)} is not called, the context will be obtained by reflection.
     * This method gets the context by reflection method, but this method is not reliable.
     * It is strongly recommended to manually call {@link #init(Application)}.
     *
     * @return application instance.
     */
    @Keep
    public static Application getContext() {
        // Double-checked lock, so the lookup and setDebugMode run once. If the lookup returns
        // null, the next call tries again.
        if (sApplication == null) {
            synchronized (SkyRanger.class) {
                if (sApplication == null) {
                    sApplication = getApplicationInstance();
                    setDebugMode();
                }
            }
        }
        return sApplication;
    }

    @Keep
    public static CallerData getCurrentCallerData() {
        return ConfigCache.getInstance().getCurrentCallerData();
    }

    @SuppressWarnings("unchecked")
    private static <T> T getProxy(Call call) {
        // The proxy implements only the service interface and uses that interface's class loader.
        // Every method call goes to a MethodInvocationHandler bound to this Call.
        T proxy = (T) Proxy.newProxyInstance(call.getServiceWrapper().getServiceInterfaceClass().getClassLoader(), new Class[]{call.getServiceWrapper().getServiceInterfaceClass()}, new MethodInvocationHandler(call));

        // register the proxy object in case of memory leak
        IPCRecycle.getInstance().register(proxy);

        return proxy;
    }

    /**
     * initialize the tools of skyranger
     */
    @Keep
    public static void init(@NonNull Application application) {
        // Only the first non-null assignment counts. Later calls are ignored, including after
        // getContext has already resolved the application lazily.
        if (sApplication == null) {
            sApplication = application;
            setDebugMode();
        }
    }

    /**
     * Get the status of the connection with the remote server by target component
     *
     * @param componentName remote component name
     * @return if connect - true, disconnect - false
     */
    @Keep
    public static boolean isConnect(ComponentName componentName) {
        // An invalid component reports false instead of throwing.
        try {
            ValidateUtils.validateComponentName(componentName);
            return IPCUtils.isProcessAlive(componentName);
        } catch (IPCException ipcException) {
            return false;
        }
    }

    /**
     * Throws IllegalArgumentException for a non-proxy and ClassCastException for a handler that is
     * not a BaseInvocationHandler. The callers treat either one as a signal to fall back to cache
     * removal.
     */
    private static <T> void recycle(@NonNull T t) {

        InvocationHandler invocationHandler = Proxy.getInvocationHandler(t);

        ((BaseInvocationHandler) invocationHandler).clean();
    }

    public static <T> void recycleCallback(@NonNull T callback) {
        try {
            recycle(callback);
        } catch (IllegalArgumentException | ClassCastException ignore) {
            CallbackCache.getInstance().removeCallback(callback);
        }
    }

    /**
     * Manually recycle ipc service proxy to prevent memory leak
     *
     * @param service ipc service proxy object.
     */
    @Keep
    public static <T> void recycleService(@NonNull T service) {
        try {
            recycle(service);
        } catch (IllegalArgumentException | ClassCastException ignore) {// NOSONAR
            ServiceCache.getInstance().removeService(service);
        }
    }

    @Deprecated
    @Keep
    public static void registerProcessStateListener(@NonNull ProcessStateListener listener) {
        ListenerCache.getInstance().registerProcessStateListener(listener);
    }

    @Keep
    public static void registerProviderStateListener(@NonNull ProviderStateListener providerStateListener) {
        ListenerCache.getInstance().registerProcessStateListener(providerStateListener);
    }

    @Keep
    public static void removeComponentAuthority(@NonNull ComponentName componentName) {
        IPCUtils.removeProviderAuthority(componentName);
    }

    private static void setDebugMode() {
        try {
            // Debug mode follows FLAG_DEBUGGABLE. Any exception, including a null application, is
            // only logged, and the logging mode stays unchanged.
            boolean isDebug = (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            debug(isDebug);
        } catch (Exception e) {
            IPCLog.w(TAG, "[setDebugMode]", "exception", e);
        }
    }

    @SuppressLint("BlockedPrivateApi")
    @Keep
    public static void setMaxThread(int maxThread) {
        try {
            // Reaches a hidden platform method by reflection. Any failure is logged and not
            // thrown, so the binder thread limit can stay unchanged without the caller knowing.
            Class<?> binderInternalClass = Class.forName("com.android.internal.os.BinderInternal");
            Method setMaxThread = binderInternalClass.getDeclaredMethod("setMaxThreads", int.class);
            setMaxThread.setAccessible(true);
            setMaxThread.invoke(null, maxThread);
        } catch (Throwable e) {
            IPCLog.e(TAG, "[setMaxThread]", "exception", e);
        }
    }

    @Deprecated
    @Keep
    public static void unRegisterProcessStateListener(@NonNull ProcessStateListener listener) {
        ListenerCache.getInstance().unRegisterProcessStateListener(listener);
    }

    @Keep
    public static void unRegisterProviderStateListener(@NonNull ProviderStateListener providerStateListener) {
        ListenerCache.getInstance().unRegisterProcessStateListener(providerStateListener);
    }

}
