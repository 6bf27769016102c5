/*
 * Proxy handler for a remote service instance. Each call becomes a Call built from the service
 * details of the instance-creation Call and is sent through the remote channel for the target
 * component. If sending fails with error 22 and recovery applies, the handler recreates the
 * instance under a new time stamp by resending the creation Call, then retries the failed call.
 * The creation Call is kept for the handler's lifetime, and its time stamp is also used to release
 * the remote instance.
 */
package com.solmevia.skyranger.core.handler;

import android.content.ComponentName;

import com.solmevia.skyranger.annotation.method.MethodName;
import com.solmevia.skyranger.annotation.method.Synchronize;
import com.solmevia.skyranger.annotation.method.oneway;
import com.solmevia.skyranger.annotation.type.AutoRecover;
import com.solmevia.skyranger.core.channel.ChannelManager;
import com.solmevia.skyranger.core.channel.remote.BaseRemoteChannel;
import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.entity.wrapper.MethodWrapper;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;
import com.solmevia.skyranger.core.entity.wrapper.ServiceWrapper;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.tools.TimeStampGenerator;
import com.solmevia.skyranger.utils.IPCUtils;
import com.solmevia.skyranger.utils.ParameterTransformerUtils;
import com.solmevia.skyranger.utils.TypeUtils;

import java.lang.reflect.Method;

/***
 * Forwards calls on a remote instance proxy through the remote channel,
 * recreating the remote instance when it was lost and auto recovery applies.
 */
public class MethodInvocationHandler extends BaseInvocationHandler {
    private static final String TAG = "MethodInvocationHandler";

    private final Call mInstanceCreateCall;
    private final ServiceWrapper mServiceWrapper;
    private final BaseRemoteChannel mBaseRemoteChannel;
    private final boolean isServiceAutoRecover;
    private final ComponentName mRemoteComponentName;
    private final String mRemoteProcessName;

    public MethodInvocationHandler(Call instanceCreateCall) {
        mInstanceCreateCall = instanceCreateCall;
        mRemoteComponentName = instanceCreateCall.getRemoteComponentName();

        // A separate ServiceWrapper holds the creation call's details for method calls. A creation
        // type of 1 becomes type 4, and any other type becomes 3.
        mServiceWrapper = ServiceWrapper.obtain()
            .setTimeStamp(instanceCreateCall.getServiceWrapper().getTimeStamp())
            .setServiceInterfaceClass(instanceCreateCall.getServiceWrapper().getServiceInterfaceClass())
            .setServiceName(instanceCreateCall.getServiceWrapper().getName())
            .setCrossApp(instanceCreateCall.getServiceWrapper().isCrossApp())
            .setCallerPackageName(instanceCreateCall.getServiceWrapper().getCallerPackageName())
            .setCallerProcessName(instanceCreateCall.getServiceWrapper().getCallerProcessName())
            .setType(instanceCreateCall.getServiceWrapper().getType() == 1 ? 4 : 3);

        mBaseRemoteChannel = ChannelManager.getRemoteChannel(mRemoteComponentName);

        // whether the service is marked by @AutoRecover
        isServiceAutoRecover = mServiceWrapper.getServiceInterfaceClass().getAnnotation(AutoRecover.class) != null;
        // The remote process name is resolved once and used to wrap the arguments of every call.
        mRemoteProcessName = IPCUtils.queryComponentInternalInfoFromProvider(mRemoteComponentName).getProcessName();
    }

    /**
     * Rethrows unless the error code is 22 and either the call allows auto recovery or the
     * creation call had no parameters. For example, error 22 on a call with auto recovery off,
     * against an instance created with two arguments, is rethrown.
     */
    private Reply handlerException(Call call, IPCException e) {
        if (!(call.isAutoRecover() || mInstanceCreateCall.getParameterWrappers().length == 0)
            || (e.getErrorCode() != 22)) {
            throw e;
        }

        synchronized (this) {
            // Unless the type is 4, the instance is recreated only when the error names the
            // current time stamp. A thread that waited while another thread recreated the instance
            // therefore skips recreation and only resends.
            if (call.getServiceWrapper().getType() == 4
                || String.valueOf(mServiceWrapper.getTimeStamp()).equals(e.getExtraErrorData())) {

                long newTimeStamp = TimeStampGenerator.getTimeStamp();
                // The new stamp goes on the creation call before it is resent, so the remote side
                // creates the instance under that stamp.
                mInstanceCreateCall.getServiceWrapper().setTimeStamp(newTimeStamp);

                //resend create instance call to the remote
                mBaseRemoteChannel.sendCall(mInstanceCreateCall);

                // mServiceWrapper takes the new stamp only after the creation call has been sent,
                // so calls built from it afterwards target the recreated instance.
                mServiceWrapper.setTimeStamp(newTimeStamp);
                call.setAutoRecover(false);
            }

            // The retry runs even when recreation was skipped, and it sits outside the try, so its
            // failure propagates with no second recovery.
            return mBaseRemoteChannel.sendCall(call);
        }

    }

    @Override
    public Reply internalInvoke(Method method, Object[] args) {
        MethodName methodNameAnnotation = method.getAnnotation(MethodName.class);
        Synchronize syncAnnotation = method.getAnnotation(Synchronize.class);
        oneway onewayAnnotation = method.getAnnotation(oneway.class);
        boolean isVoid = TypeUtils.isVoid(method.getReturnType());

        ParameterWrapper[] parameterWrappers = ParameterTransformerUtils.wrapperParameters(
            mRemoteProcessName, mInstanceCreateCall.getServiceWrapper().isSameProcess(), method, args);

        MethodWrapper methodWrapper = MethodWrapper.obtain()
            .setMethodName(methodNameAnnotation == null ? method.getName() : methodNameAnnotation.value())
            .setVoid(isVoid)
            .setSync(syncAnnotation != null)
            .setOneway(onewayAnnotation != null)
            .setReturnType(isVoid ? null : TypeUtils.getClassId(method.getReturnType()));

        Call call = Call.obtain()
            .setProtocolVersion(mInstanceCreateCall.getProtocolVersion())
            .setServiceWrapper(mServiceWrapper)
            .setParameterWrappers(parameterWrappers)
            .setMethodWrapper(methodWrapper)
            .setRemoteComponentName(mRemoteComponentName)
            .setAutoRecover(isServiceAutoRecover);
        try {
            return mBaseRemoteChannel.sendCall(call);
        } catch (IPCException e) {
            return handlerException(call, e);
        }
    }

    @Override
    public void recycleOriginObjects() {
        try {
            IPCLog.d(TAG, "[recycleOriginObjects]", "timeStamp", mInstanceCreateCall.getServiceWrapper().getTimeStamp());
            // Releases by the creation call's time stamp, which handlerException updates whenever
            // it recreates the instance.
            mBaseRemoteChannel.recycleRemote(new Long[]{mInstanceCreateCall.getServiceWrapper().getTimeStamp()});
        } catch (IPCException e) {
            IPCLog.w(TAG, "[recycleOriginObjects][error]", "exception", e);
        }
    }
}
