/*
 * Serves calls that construct a new, non-singleton instance with the constructor matching the
 * parameter classes. The instance is registered in ServiceCache under the caller's pid and the
 * call's time stamp, the key later calls of types other than 1 and 4 use to find it.
 */
package com.solmevia.skyranger.core.disposer;

import com.solmevia.skyranger.cache.ServiceCache;
import com.solmevia.skyranger.cache.TypeCache;
import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.exception.IPCException;

import java.lang.reflect.Constructor;

public class NewInstanceReplyDisposer extends BaseReplyDisposer {

    private final Constructor<?> mConstructor;

    public NewInstanceReplyDisposer(Call ipcCall) {
        super(ipcCall);
        mConstructor = TypeCache.getInstance()
                .getConstructor(
                        serviceClass,
                        TypeCache.getInstance().getClassTypes(ipcCall.getParameterWrappers())
                );
        // A fresh context always replaces any one the base constructor found.
        serviceContext = ServiceCache.ServiceContext.obtain()
                .setServiceClass(serviceClass)
                .setCallerProcessName(callerProcessName)
                .setCallerPackageName(callerPackageName)
                .setProxyStateBinder(proxyStateBinder)
                .setSingleton(false);
    }

    @Override
    public Object invoke(Object[] parameters) {
        try {
            Object service;
            // With no parameters the no-argument form is used; any failure, including one the
            // constructor throws, becomes code 23.
            if (parameters.length == 0) {
                service = mConstructor.newInstance();
            } else {
                service = mConstructor.newInstance(parameters);
            }
            ServiceCache.getInstance().putService(
                    call.getCallerData().getPid(),
                    String.valueOf(timeStamp),
                    serviceContext.setService(service)
            );
            return null;
        } catch (Throwable throwable) {
            throw (IPCException) new IPCException(
                    23,
                    throwable.toString()
            ).initCause(throwable);
        }
    }

}
