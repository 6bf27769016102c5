/*
 * Serves calls to a method on an instance already in ServiceCache, failing with code 22 at
 * construction when no context was found. The target method is resolved through TypeCache from the
 * method name and parameter wrappers. When the service implements ServiceInterceptor, its pre and
 * post hooks wrap the invoke. A false from the pre hook skips the call, and the post hook may
 * replace the result.
 */
package com.solmevia.skyranger.core.disposer;

import com.solmevia.skyranger.api.ServiceInterceptor;
import com.solmevia.skyranger.cache.TypeCache;
import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.utils.TypeUtils;

import java.lang.reflect.InvocationTargetException;

public class MethodInvokeReplyDisposer extends BaseReplyDisposer {

    private static final String TAG = "MethodInvokeReplyDisposer";
    private final boolean isSync;
    private final boolean isServiceInterceptor;

    public MethodInvokeReplyDisposer(Call ipcCall) {
        super(ipcCall);
        isSync = ipcCall.getMethodWrapper().isSync();
        if (serviceContext == null) {
            IPCLog.w(
                    TAG,
                    "mServiceContext is null",
                    "timeStamp",
                    timeStamp
            );
            throw new IPCException(
                    22,
                    "can't find ipc object proxy",
                    String.valueOf(timeStamp)
            );
        }
        targetMethod = TypeCache.getInstance().getMethod(
                serviceContext.getServiceClass(),
                TypeUtils.getMethodId(
                        ipcCall.getMethodWrapper().getName(),
                        ipcCall.getParameterWrappers()
                ),
                ipcCall.getMethodWrapper(),
                ipcCall.getParameterWrappers()
        );
        isServiceInterceptor = serviceContext.getService() instanceof ServiceInterceptor;
    }

    @Override
    public final boolean beforeInvoke() {
        // Failures in the pre hook become code 49 and those in the post hook code 50, kept apart
        // from code 3 for the method itself.
        if (isServiceInterceptor) {
            try {
                return ((ServiceInterceptor) serviceContext.getService())
                        .preServiceMethodInvoke(targetMethod);
            } catch (Throwable e) {
                throw (IPCException) new IPCException(
                        49,
                        e.toString()
                ).initCause(e);
            }
        }
        return true;
    }

    @Override
    public Object invoke(Object[] parameters) {
        try {
            // Synchronous methods lock the service instance, so two such calls on one instance run
            // one at a time; other calls are not held back.
            if (isSync) {
                synchronized (serviceContext.getService()) {
                    return targetMethod.invoke(serviceContext.getService(), parameters);
                }
            } else {
                return targetMethod.invoke(serviceContext.getService(), parameters);
            }
        } catch (Throwable throwable) {
            // Unwrapping makes code 3 carry the exception the service method threw rather than the
            // reflection wrapper.
            if (throwable instanceof InvocationTargetException) {
                throwable = ((InvocationTargetException) throwable).getTargetException();
            }
            throw (IPCException) new IPCException(
                    3,
                    throwable.toString()
            ).initCause(throwable);
        }
    }

    @Override
    public final Object afterInvoke(Object result) {
        if (isServiceInterceptor) {
            try {
                return ((ServiceInterceptor) serviceContext.getService()).afterServiceMethodInvoke(targetMethod, result);
            } catch (Throwable e) {
                throw (IPCException) new IPCException(
                        50,
                        e.toString()
                ).initCause(e);
            }
        }
        return result;
    }

}
