package com.solmevia.skyranger.utils;

import android.util.Pair;

import com.solmevia.skyranger.annotation.parameter.inout;
import com.solmevia.skyranger.annotation.parameter.out;
import com.solmevia.skyranger.annotation.type.Callback;
import com.solmevia.skyranger.cache.CallbackCache;
import com.solmevia.skyranger.cache.CallbackProxyCache;
import com.solmevia.skyranger.cache.TypeCache;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;
import com.solmevia.skyranger.core.provider.ClientServiceProvider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Arguments to wrappers and back. Within one process every argument goes as it is. Across
 * processes a callback (an argument of an interface marked @Callback) stays in the sender's
 * CallbackCache and goes as its key and the sender's client binder; the receiver gets a proxy
 * that calls back through that binder.
 */
public final class ParameterTransformerUtils {
    private ParameterTransformerUtils() {
    }

    private static ParameterWrapper wrap(String remoteProcessName, boolean sameProcess, Class<?> type, Object object, boolean flow) {
        ParameterWrapper wrapper = new ParameterWrapper().setName(TypeUtils.getClassId(type));
        if (!sameProcess && object != null && type.isInterface() && type.getAnnotation(Callback.class) != null) {
            return wrapper.setType(ParameterWrapper.TYPE_CALLBACK)
                    .setTimeStamp(CallbackCache.getInstance().putCallback(remoteProcessName, object, false))
                    .setClientServiceBinder(ClientServiceProvider.getClientService())
                    .setHashCode(object.hashCode());
        }
        return wrapper.setType(flow && !sameProcess ? ParameterWrapper.TYPE_FLOW : ParameterWrapper.TYPE_DATA).setData(object);
    }

    /** The listeners handed to a service's creation, each with the class it is declared as. */
    public static ParameterWrapper[] wrapperParameters(String remoteProcessName, boolean sameProcess, Pair<Class<?>, Object>[] listeners) {
        ParameterWrapper[] wrappers = new ParameterWrapper[listeners == null ? 0 : listeners.length];
        for (int i = 0; i < wrappers.length; i++) {
            wrappers[i] = wrap(remoteProcessName, sameProcess, listeners[i].first, listeners[i].second, false);
        }
        return wrappers;
    }

    public static ParameterWrapper[] wrapperParameters(String remoteProcessName, boolean sameProcess, Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        ParameterWrapper[] wrappers = new ParameterWrapper[types.length];
        for (int i = 0; i < wrappers.length; i++) {
            boolean flow = TypeUtils.arrayContainsAnnotation(annotations[i], out.class)
                    || TypeUtils.arrayContainsAnnotation(annotations[i], inout.class);
            wrappers[i] = wrap(remoteProcessName, sameProcess, types[i], args[i], flow);
        }
        return wrappers;
    }

    /**
     * The arguments for the method to run. Indexes of out/inout arguments go to flowIndexes, whose
     * values then go back in the reply.
     */
    public static Object[] unWrapperParameters(String callerName, boolean sameProcess, ParameterWrapper[] parameterWrappers,
                                               ArrayList<Integer> flowIndexes, int protocolVersion) {
        Object[] parameters = new Object[parameterWrappers == null ? 0 : parameterWrappers.length];
        for (int i = 0; i < parameters.length; i++) {
            ParameterWrapper wrapper = parameterWrappers[i];
            if (wrapper.getType() == ParameterWrapper.TYPE_CALLBACK) {
                Class<?> callbackClass = TypeCache.getInstance().getClassTypes(new ParameterWrapper[]{wrapper})[0];
                parameters[i] = CallbackProxyCache.getInstance().getCallbackProxy(callbackClass, wrapper, protocolVersion, callerName);
            } else {
                parameters[i] = wrapper.getData();
                if (wrapper.getType() == ParameterWrapper.TYPE_FLOW && !sameProcess) {
                    flowIndexes.add(i);
                }
            }
        }
        return parameters;
    }

    public static ParameterWrapper[] getFlowParameterWrappers(ArrayList<Integer> flowIndexes, Object[] parameters) {
        ParameterWrapper[] wrappers = new ParameterWrapper[flowIndexes.size()];
        for (int i = 0; i < wrappers.length; i++) {
            Object value = parameters[flowIndexes.get(i)];
            wrappers[i] = new ParameterWrapper().setName(value == null ? null : value.getClass().getName()).setData(value);
        }
        return wrappers;
    }
}
