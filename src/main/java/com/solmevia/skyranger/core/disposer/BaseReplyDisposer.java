/*
 * Turns one incoming Call into a Reply on the serving side. The constructor reads the service
 * wrapper's type to pick up caller names, the proxy state binder, the service class and any
 * ServiceContext already cached in ServiceCache; subclasses then set targetMethod and may build
 * the context. dispose fills in caller data and checks the caller package against black and white
 * lists. It then unwraps the parameters and runs beforeInvoke, invoke and afterInvoke in that
 * order. The reply it builds carries the updated values of flow parameters.
 */
package com.solmevia.skyranger.core.disposer;

import android.os.IBinder;
import android.os.Process;
import android.os.SystemClock;
import android.util.Pair;

import com.solmevia.skyranger.SkyRanger;
import com.solmevia.skyranger.api.BaseDynamicConfig;
import com.solmevia.skyranger.cache.ConfigCache;
import com.solmevia.skyranger.cache.ServiceCache;
import com.solmevia.skyranger.cache.TypeCache;
import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.entity.ext.BlackAndWhiteConfig;
import com.solmevia.skyranger.core.entity.ext.CallerData;
import com.solmevia.skyranger.utils.IPCUtils;
import com.solmevia.skyranger.utils.ParameterTransformerUtils;
import com.solmevia.skyranger.utils.TypeUtils;
import com.solmevia.skyranger.utils.ValidateUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class BaseReplyDisposer implements IReplyDisposer {
    public final Call call;
    public final long timeStamp;
    public Class<?> serviceClass;
    public IBinder proxyStateBinder;
    public ServiceCache.ServiceContext serviceContext;
    public String callerPackageName;
    public String callerProcessName;
    public Method targetMethod;

    public BaseReplyDisposer(Call ipcCall) {
        call = ipcCall;
        timeStamp = call.getServiceWrapper().getTimeStamp();
        // Types 0, 1 and 4 carry caller names in the wrapper; type 4 reads no proxy state binder
        // or class, so serviceClass stays null for it here.
        if (call.getServiceWrapper().getType() == 0
                || call.getServiceWrapper().getType() == 1
                || call.getServiceWrapper().getType() == 4) {
            callerProcessName = call.getServiceWrapper().getCallerProcessName();
            callerPackageName = call.getServiceWrapper().getCallerPackageName();
            if (call.getServiceWrapper().getType() != 4) {
                proxyStateBinder = call.getServiceWrapper().getProxyStateBinder();
                serviceClass = TypeCache.getInstance().getClassType(call.getServiceWrapper());
            }
        }
        // Type 0 skips the cache lookup and leaves serviceContext null at this point.
        if (call.getServiceWrapper().getType() != 0) {
            // Types 1 and 4 are looked up by service name, others by caller pid and time stamp.
            boolean isCbOrBind = call.getServiceWrapper().getType() == 4
                    || call.getServiceWrapper().getType() == 1;
            serviceContext = ServiceCache.getInstance().getService(
                    isCbOrBind ? -1 : call.getCallerData().getPid(),
                    isCbOrBind ? call.getServiceWrapper().getName() : String.valueOf(timeStamp)
            );
            // For types other than 1 and 4, the caller names come only from the cached context,
            // since the wrapper's are read just for types 0, 1 and 4.
            if (!isCbOrBind && serviceContext != null) {
                callerPackageName = serviceContext.getCallerPackageName();
                callerProcessName = serviceContext.getCallerProcessName();
            }
        }
    }

    @Override
    public Reply dispose() {
        // Cross-process calls keep the transmitted pid and uid and overwrite only the names;
        // same-process calls get caller data describing this process.
        if (!call.getServiceWrapper().isSameProcess()) {
            call.getCallerData().setPackageName(callerPackageName);
            call.getCallerData().setProcessName(callerProcessName);
        } else {
            call.setCallerData(
                    new CallerData()
                            .setPackageName(SkyRanger.getContext().getPackageName())
                            .setProcessName(IPCUtils.getCurrentProcessName())
                            .setUid(Process.myUid())
                            .setPid(Process.myPid())
            );
        }
        // Set before the access checks and the invocation, so both run with this caller recorded.
        ConfigCache.getInstance().setCurrentCallerData(call.getCallerData());
        boolean isSelf = SkyRanger.getContext().getPackageName().equals(callerPackageName);
        boolean handled = false;
        // Skipped when the caller is this package or the type is 0; otherwise serviceContext and
        // targetMethod must already be set. The order is: the dynamic config's method rule, its
        // service rule, the ConfigCache method rule, then the ConfigCache class rule. Only the
        // first non-null one is applied.
        if (!isSelf && call.getServiceWrapper().getType() != 0) {
            String methodId = TypeUtils.getMethodId(targetMethod);
            if (BaseDynamicConfig.class.isAssignableFrom(serviceContext.getServiceClass())) {
                BaseDynamicConfig config = (BaseDynamicConfig) serviceContext.getService();
                BlackAndWhiteConfig serviceConfig =
                        config.getServiceBlackAndWhiteConfig(serviceContext.getServiceClass().getName());
                BlackAndWhiteConfig methodConfig =
                        config.getMethodBlackAndWhiteConfig(serviceContext.getServiceClass().getName(),
                                TypeUtils.getMethodId(targetMethod));
                // Method-level lists are checked with the context tagged by method id, while
                // service-level ones get the context unchanged.
                if (methodConfig != null) {
                    ValidateUtils.validatePackageNameWithBlackAndWhiteList(
                            new Pair<>(
                                    methodConfig.getWhiteList(),
                                    methodConfig.getBlackList()
                            ),
                            callerPackageName,
                            serviceContext.setMethodId(methodId)
                    );
                    handled = true;
                }
                if (!handled && serviceConfig != null) {
                    ValidateUtils.validatePackageNameWithBlackAndWhiteList(
                            new Pair<>(
                                    serviceConfig.getWhiteList(),
                                    serviceConfig.getBlackList()
                            ),
                            callerPackageName,
                            serviceContext
                    );
                    handled = true;
                }
            }
            if (!handled) {
                Pair<ArrayList<String>, ArrayList<String>> list =
                        ConfigCache.getInstance().getBlackAndWhiteList(null, methodId, targetMethod);
                if (list != null) {
                    ValidateUtils.validatePackageNameWithBlackAndWhiteList(
                            list,
                            callerPackageName,
                            serviceContext.setMethodId(methodId)
                    );
                    handled = true;
                }
            }
            if (!handled) {
                Pair<ArrayList<String>, ArrayList<String>> list = ConfigCache.getInstance().getBlackAndWhiteList(
                        serviceContext.getServiceClass(),
                        null,
                        null
                );
                if (list != null) {
                    ValidateUtils.validatePackageNameWithBlackAndWhiteList(
                            list,
                            callerPackageName,
                            serviceContext
                    );
                }
            }
        }
        ArrayList<Integer> flowParameterIndexes = new ArrayList<>();
        Object result = null;
        // unWrapperParameters records indexes in flowParameterIndexes; after the invoke, those
        // entries of the same array are wrapped again so the reply carries their values as the
        // call left them.
        Object[] parameters = ParameterTransformerUtils.unWrapperParameters(
                callerPackageName,
                call.getServiceWrapper().isSameProcess(),
                call.getParameterWrappers(),
                flowParameterIndexes,
                call.getProtocolVersion()
        );
        long elapsedTime = 0;
        // When beforeInvoke returns false, invoke is skipped, the time stays 0 and afterInvoke
        // still runs with a null result.
        if (beforeInvoke()) {
            // currentThreadTimeMillis counts only this thread's running time, so time spent
            // blocked is left out; a call sleeping 200 ms may report close to 0.
            long startTime = SystemClock.currentThreadTimeMillis();
            result = invoke(parameters);
            elapsedTime = SystemClock.currentThreadTimeMillis() - startTime;
        }
        result = afterInvoke(result);
        Reply reply = Reply.obtain()
                .setResult(result)
                .setInvokeTime(elapsedTime);
        if (!flowParameterIndexes.isEmpty()) {
            reply.setFlowParameterWrappers(
                    ParameterTransformerUtils.getFlowParameterWrappers(
                            flowParameterIndexes,
                            parameters
                    )
            );
        }
        return reply;
    }

    /**
     * Hook that subclasses override to veto the invoke; the default always proceeds.
     */
    public boolean beforeInvoke() {
        return true;
    }

    public abstract Object invoke(Object[] parameters);

    /**
     * Hook that may replace the result before it goes into the reply; the default returns it
     * unchanged.
     */
    public Object afterInvoke(Object result) {
        return result;
    }

}
