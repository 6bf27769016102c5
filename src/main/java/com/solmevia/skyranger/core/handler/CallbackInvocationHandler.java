/*
 * Handles calls on a callback proxy by packing each call into a Callback. The Callback carries the
 * method description, the wrapped arguments and the time stamp given at construction, and is sent
 * through the client channel found for the given binder. Equality and hashing use the hash code
 * and time stamp passed in, so proxies built with the same values compare equal. Releasing the
 * proxy asks the client channel to recycle the object under that time stamp.
 */
package com.solmevia.skyranger.core.handler;

import android.os.IBinder;

import androidx.annotation.Keep;

import com.solmevia.skyranger.annotation.method.oneway;
import com.solmevia.skyranger.core.channel.ChannelManager;
import com.solmevia.skyranger.core.channel.client.BaseClientChannel;
import com.solmevia.skyranger.core.entity.Callback;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.entity.wrapper.MethodWrapper;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.utils.IPCUtils;
import com.solmevia.skyranger.utils.ParameterTransformerUtils;
import com.solmevia.skyranger.utils.TypeUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Forwards calls on a callback proxy to the client through its client channel.
 */
public class CallbackInvocationHandler extends BaseInvocationHandler {
    private static final String TAG = "CallbackInvocationHandler";

    private final long mTimeStamp;
    private final int mHashCode;
    private final String mProcessName;
    private final IBinder mClientServiceBinder;
    private final BaseClientChannel mBaseClientChannel;
    private final int mProtocolVersion;

    public CallbackInvocationHandler(IBinder clientServiceBinder, long timeStamp, int hashCode, int protocolVersion, String processName) {
        mProtocolVersion = protocolVersion;
        mTimeStamp = timeStamp;
        mHashCode = hashCode;
        mProcessName = processName;
        mClientServiceBinder = clientServiceBinder;
        // The channel is looked up once here, and every later call and recycle uses it.
        mBaseClientChannel = ChannelManager.getClientChannel(clientServiceBinder);
    }

    @Keep
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        CallbackInvocationHandler handler;
        try {
            handler = (CallbackInvocationHandler) Proxy.getInvocationHandler(object);
        } catch (IllegalArgumentException | ClassCastException e) {
            // not a proxy class, or a proxy with another kind of handler
            return false;
        }
        // object.hashCode() goes through the other proxy's invoke to its handler, so this compares
        // the stored hash codes and the time stamps of both handlers.
        return this.hashCode() == object.hashCode() && mTimeStamp == handler.mTimeStamp;
    }

    public IBinder getClientServiceBinder() {
        return mClientServiceBinder;
    }

    @Keep
    @Override
    public int hashCode() {

        return mHashCode;
    }

    @Override
    public Reply internalInvoke(Method method, Object[] args) {
        boolean isVoid = TypeUtils.isVoid(method.getReturnType());

        // Arguments are wrapped for this handler's process name, with false as the same-process
        // flag.
        ParameterWrapper[] parameterWrappers = ParameterTransformerUtils.wrapperParameters(mProcessName, false, method, args);

        MethodWrapper methodWrapper = MethodWrapper.obtain()
            .setMethodName(method.getName())
            .setVoid(isVoid)
            .setReturnType(isVoid ? null : TypeUtils.getClassId(method.getReturnType()));

        Callback callback = Callback.obtain()
            .setProtocolVersion(mProtocolVersion)
            .setParameterWrappers(parameterWrappers)
            .setMethodWrapper(methodWrapper)
            .setTimeStamp(mTimeStamp)
            .setCallerProcessName(IPCUtils.getCurrentProcessName())
            .setOneway(method.getAnnotation(oneway.class) != null);

        return mBaseClientChannel.sendCallback(callback);
    }

    @Override
    public void recycleOriginObjects() {
        try {
            IPCLog.d(TAG, "[recycleOriginObjects]", "timeStamp", mTimeStamp);
            // Errors are logged and not rethrown, because this runs from clean() or finalize,
            // where nothing can handle them.
            mBaseClientChannel.recycleClient(new Long[]{mTimeStamp});
        } catch (IPCException e) {
            IPCLog.w(TAG, "[recycleOriginObjects][error]", "exception", e);
        }
    }
}
