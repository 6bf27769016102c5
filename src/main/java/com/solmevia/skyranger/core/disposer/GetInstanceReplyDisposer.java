/*
 * Serves calls that obtain a shared instance from a static getter or a Kotlin companion method.
 * The instance is cached in ServiceCache under pid -1 and the service name, the key the base
 * constructor uses to find it for types 1 and 4. The constructor resolves the getter and notes
 * whether it belongs to a companion. invoke runs it only while the context holds no service, so
 * later calls reuse the same instance.
 */
package com.solmevia.skyranger.core.disposer;

import com.solmevia.skyranger.cache.ServiceCache;
import com.solmevia.skyranger.cache.TypeCache;
import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.utils.TypeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class GetInstanceReplyDisposer extends BaseReplyDisposer {

    private static final String TAG = "GetInstanceReplyDisposer";
    private final boolean isKotlinClass;
    private Object mCompanionObj;

    public GetInstanceReplyDisposer(Call ipcCall) {
        super(ipcCall);
        // A context found in the cache is kept; otherwise a new singleton context is built from
        // the caller data read by the base constructor.
        if (serviceContext == null) {
            serviceContext = ServiceCache.ServiceContext.obtain()
                    .setServiceClass(serviceClass)
                    .setCallerProcessName(callerProcessName)
                    .setCallerPackageName(callerPackageName)
                    .setProxyStateBinder(proxyStateBinder)
                    .setSingleton(true);
        }
        try {
            // A public static Companion field marks a Kotlin companion; a class without one throws
            // here, which is logged and leads to the static lookup below.
            Field companionField = serviceClass.getField("Companion");
            mCompanionObj = companionField.get(serviceClass);
            targetMethod = TypeUtils.getMethodForKtInstance(
                    mCompanionObj.getClass(),
                    ipcCall.getMethodWrapper().getName(),
                    TypeCache.getInstance().getClassTypes(ipcCall.getParameterWrappers()),
                    serviceClass
            );
        } catch (Throwable throwable) {
            IPCLog.w(
                    TAG,
                    "[getMethodForKtInstance]",
                    "exception",
                    throwable
            );
        }
        if (targetMethod == null) {
            targetMethod = TypeUtils.getMethodForGettingInstance(
                    serviceClass,
                    ipcCall.getMethodWrapper().getName(),
                    TypeCache.getInstance().getClassTypes(ipcCall.getParameterWrappers()),
                    false
            );
            // A Java getter is called without a receiver, so it has to be static; otherwise code
            // 36 is raised.
            if (!Modifier.isStatic(targetMethod.getModifiers())) {
                throw new IPCException(
                        36,
                        "Method " + targetMethod.getName() + " of class " + serviceClass.getName() + " is not static. " +
                                "Only the static method can be invoked to get an instance."
                );
            }
            isKotlinClass = false;
        } else {
            isKotlinClass = true;
        }
    }

    @Override
    public Object invoke(Object[] parameters) {
        try {
            if (serviceContext.getService() == null) {
                Object service = targetMethod.invoke(
                        isKotlinClass ? mCompanionObj : null,
                        parameters
                );
                serviceContext.setService(service);
                ServiceCache.getInstance().putService(
                        -1,
                        call.getServiceWrapper().getName(),
                        serviceContext
                );
            }
            return null;
        } catch (Throwable throwable) {
            // Any failure, including one the getter throws itself, becomes code 24 with the caught
            // throwable as its cause.
            throw (IPCException) new IPCException(
                    24,
                    throwable.toString()
            ).initCause(throwable);
        }
    }

}
