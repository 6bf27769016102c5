/*
 * Receives callback invocations sent from another process over Binder and runs them on the local
 * callback objects. onTransact decodes either one Callback parcel (code 3) or a batch of callback
 * timestamps to drop (code 4). sendCallback then sends oneway callbacks to a posted runnable and
 * two-way callbacks to sendSyncCallback. sendSyncCallback finds the live callback in CallbackCache
 * by timestamp, resolves the Method through TypeCache and unwraps the arguments. It invokes the
 * method inline or through CallbackRunnable, depending on whether the interface method carries
 * @UIThread and whether the current thread is the main looper thread, and turns every outcome,
 * failures included, into a Reply.
 */
package com.solmevia.skyranger.core.provider;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.solmevia.skyranger.annotation.method.UIThread;
import com.solmevia.skyranger.api.IClientService;
import com.solmevia.skyranger.cache.CallbackCache;
import com.solmevia.skyranger.cache.TypeCache;
import com.solmevia.skyranger.constant.Constants;
import com.solmevia.skyranger.core.entity.Callback;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.tools.IPCThreadCaller;
import com.solmevia.skyranger.utils.ParameterTransformerUtils;
import com.solmevia.skyranger.utils.TypeUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

/**
 * ClientServiceProvider for receiving and processing IPC data
 *
 */
public class ClientServiceProvider extends Binder implements IClientService {
    private static final String TAG = "ClientServiceProvider";

    /**
     * Wraps one reflective callback invocation so it can be submitted as a Callable; on the posted
     * path, call() blocks on a one-count latch until run() has stored the result or the thrown
     * exception.
     */
    public static class CallbackRunnable implements Callable<Object>, Runnable {
        private final CountDownLatch mCountDownLatch;
        private final Method mMethod;
        private final boolean isUiThread;
        private final Object[] mParameters;
        private final Object mCallback;
        /**
         * mResult and mException are written by run() and read by the thread waiting in call() or
         * Future.get, and the latch or future orders those reads after the write.
         */
        private Object mResult;
        private Throwable mException;

        public CallbackRunnable(Method method, Object callback, Object[] parameters, boolean isUiThread) {
            mMethod = method;
            mCallback = callback;
            mParameters = parameters;
            this.isUiThread = isUiThread;
            mCountDownLatch = new CountDownLatch(1);
        }

        /**
         * Null when the invocation has not finished or completed normally; reflective failures
         * arrive wrapped in InvocationTargetException.
         */
        public final Throwable getException() {
            return mException;
        }

        @Keep
        @Override
        public Object call() throws InterruptedException {
            // With isUiThread set, the runnable is handed to IPCThreadCaller.post and this thread
            // waits; otherwise the method runs directly on the calling thread and the latch is
            // never used.
            if (isUiThread) {
                IPCThreadCaller.post(true, false, this);
                mCountDownLatch.await();
            } else {
                run();
            }
            return mResult;
        }

        @Override
        public void run() {
            try {
                mResult = mMethod.invoke(mCallback, mParameters);
            } catch (Throwable e) {
                mException = e;
            } finally {
                // Counting down in finally releases the waiter in call() even when invoke throws.
                if (isUiThread) {
                    mCountDownLatch.countDown();
                }
            }
        }
    }

    /**
     * Volatile so that the double-checked locking in getClientService publishes a fully
     * constructed instance.
     */
    private static volatile ClientServiceProvider sInstance;

    private ClientServiceProvider() {
        // Registering under the client service descriptor lets a same-process queryLocalInterface
        // return this object itself.
        attachInterface(this, Constants.CLIENT_SERVICE_DESCRIPTOR);
    }

    public static void dispatchSyncCallback(ClientServiceProvider instance, Callback callbackWrapper) {
        instance.sendSyncCallback(callbackWrapper);
    }

    public static ClientServiceProvider getClientService() {
        if (sInstance == null) {
            synchronized (ClientServiceProvider.class) {
                if (sInstance == null) {
                    sInstance = new ClientServiceProvider();
                }
            }
        }
        return sInstance;
    }

    /**
     * The callback runs later through the synchronous path on IPCThreadCaller; its Reply is
     * discarded, failures are only logged, and null is returned at once.
     */
    private Reply sendAsyncCallback(Callback callback) {
        IPCThreadCaller.post(false, false, new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSyncCallback(ClientServiceProvider.this, callback);
                } catch (Throwable e) {
                    IPCLog.w(TAG,
                        "[sendCallbackAsync]", "exception", e);
                }
            }
        });
        return null;
    }

    private Reply sendSyncCallback(Callback callbackWrapper) {
        try {
            Object callback =
                CallbackCache.getInstance().getCallback(callbackWrapper.getTimeStamp());
            // The timestamp is the CallbackCache key; once the entry is gone, for example after
            // recycle, the caller gets IPCException code 6 instead of an invocation.
            if (callback == null) {
                return Reply.obtain().setIPCException(new IPCException(6,
                    "the callback could not be found on the calling "
                        + "side, perhaps it was recycled or the calling process was restarted"));
            } else {
                // unWrapperParameters fills this with the positions of arguments whose values flow
                // back to the caller; a non-empty list forces waiting for the result and adds
                // those values to the reply.
                ArrayList<Integer> flowParameterIndexes = new ArrayList<>();
                Method method = TypeCache.getInstance().
                    getMethod(callback.getClass(),
                        TypeUtils.getMethodId(callbackWrapper.getMethodWrapper().getName(),
                            callbackWrapper.getParameterWrappers()),
                        callbackWrapper.getMethodWrapper(),
                        callbackWrapper.getParameterWrappers());
                Object[] parameters = ParameterTransformerUtils.unWrapperParameters(
                    callbackWrapper.getCallerProcessName(),
                    false,
                    callbackWrapper.getParameterWrappers(),
                    flowParameterIndexes, callbackWrapper.getProtocolVersion());
                // Each interface marked with the Callback type annotation has its matching method
                // checked for @UIThread; when several qualify, the last one in getInterfaces order
                // decides.
                Class<?>[] interfaces = callback.getClass().getInterfaces();
                int length = interfaces.length;
                boolean isUiThread = false;
                for (int i = 0; i < length; i++) {
                    Class<?> interfaceInfo = interfaces[i];
                    if (TypeUtils.arrayContainsAnnotation(
                        interfaceInfo.getAnnotations(), com.solmevia.skyranger.annotation.type.Callback.class)) {
                        isUiThread = TypeUtils.arrayContainsAnnotation(TypeCache.getInstance().
                                getMethod(interfaceInfo,
                                    TypeUtils.getMethodId(callbackWrapper.getMethodWrapper().getName(),
                                        callbackWrapper.getParameterWrappers()),
                                    callbackWrapper.getMethodWrapper(),
                                    callbackWrapper.getParameterWrappers()).
                                getAnnotations(),
                            UIThread.class);
                    }
                }
                boolean isInvokeRunCaller = Looper.getMainLooper() == Looper.myLooper();

                Object invokeResult = null;
                Throwable invokeException = null;
                Reply reply = Reply.obtain();

                // The XOR is false when both flags agree, so the method runs inline: on the main
                // thread with @UIThread, or off it without. A @UIThread callback arriving on a
                // binder thread gives false ^ true = true and goes through CallbackRunnable.
                if (!(isInvokeRunCaller ^ isUiThread)) {
                    try {
                        invokeResult = method.invoke(callback, parameters);
                    } catch (Throwable e) {
                        invokeException = e;
                    }
                } else {
                    CallbackRunnable callable = new CallbackRunnable(
                        method,
                        callback,
                        parameters,
                        isUiThread);

                    try {
                        Future<Object> future = IPCThreadCaller.submit(callable);
                        // A void method with no flowing parameters has nothing to return, so the
                        // future is not awaited and the binder thread returns before the callback
                        // completes.
                        if (TypeUtils.isVoid(method.getReturnType()) && flowParameterIndexes.isEmpty()) {
                            invokeResult = reply.setResult(null);
                        } else {
                            invokeResult = future.get();
                        }
                    } catch (Throwable e) {
                        // Failures in submitting or waiting, such as an interrupted future.get,
                        // become IPCException code 7 in the reply.
                        return reply.setIPCException(
                            new IPCException(7, e));
                    }
                    invokeException = callable.getException();
                }
                // Exceptions thrown by the callback are unwrapped from InvocationTargetException
                // and rethrown as IPCException code 4; the catch below logs it and returns it in a
                // fresh Reply.
                if (invokeException != null) {
                    if (invokeException instanceof InvocationTargetException) {
                        invokeException = ((InvocationTargetException) invokeException).getTargetException();
                    }
                    throw (IPCException) new IPCException(
                        4,
                        invokeException.toString()).initCause(invokeException);
                }
                if (!flowParameterIndexes.isEmpty()) {
                    reply.setFlowParameterWrappers(
                        ParameterTransformerUtils.getFlowParameterWrappers(flowParameterIndexes, parameters));
                }
                return reply.setResult(invokeResult);
            }
        } catch (IPCException e) {
            IPCLog.w(TAG,
                "[sendCallbackSync]", "exception", e);
            return Reply.obtain().setIPCException(e);
        }
    }

    @Keep
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Keep
    @Override
    public boolean onTransact(int code, @NonNull Parcel data, Parcel reply, int flags) {
        // Code 3 carries one serialized Callback, and code 4 carries a long array of timestamps
        // followed by a pid; any other code goes to Binder's default handling.
        switch (code) {
            case 3: {
                try {
                    Callback callback = Callback.CREATOR.createFromParcel(data);
                    Reply replyTemp = sendCallback(callback);
                    // Nothing is written for oneway callbacks, and for void callbacks only when
                    // there is an exception or flowing parameters, so an empty reply parcel means
                    // a plain successful void call.
                    if (!callback.isOneway()) {
                        if (!callback.getMethodWrapper().isVoid()
                            || replyTemp.getIPCException() != null
                            || replyTemp.getFlowParameterWrappers() != null) {
                            replyTemp.setProtocolVersion(callback.getProtocolVersion());
                            replyTemp.writeToParcel(reply, 0);
                        }
                    }
                } catch (Throwable e) {
                    IPCLog.e(TAG,
                        "[onTransact][sendCallback]", "exception", e);
                    // Any failure in decoding or dispatching is returned as IPCException code 8
                    // when the transaction has a reply parcel.
                    if (reply != null) {
                        Reply.obtain().setIPCException(
                            new IPCException(8, e)).writeToParcel(reply, 0);
                    }
                }
                break;
            }
            case 4: {
                final long[] timeStamps = data.createLongArray();
                final int pid = data.readInt();
                // Removal is posted so the binder thread returns immediately; a missing array is
                // ignored.
                IPCThreadCaller.post(false, false, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (timeStamps != null) {
                                recycle(pid, timeStamps);
                            }
                        } catch (Throwable e) {
                            IPCLog.w(TAG, "[onTransact][recycle]",
                                "exception", e);
                        }
                    }
                });
                break;
            }
            default: {
                try {
                    return super.onTransact(code, data, reply, flags);
                } catch (RemoteException e) {
                    IPCLog.w(TAG, "[onTransact]", "exception", e);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void recycle(int pid, long[] timeStamps) {
        // Once a timestamp is removed, sendSyncCallback answers for it with code 6.
        for (long timeStamp : timeStamps) {
            IPCLog.d(TAG, "[recycle]", "timeStamp", timeStamp);
            CallbackCache.getInstance().removeCallback(timeStamp);
        }
    }

    @Override
    public Reply sendCallback(Callback callback) {
        return callback.isOneway() ? sendAsyncCallback(callback) : sendSyncCallback(callback);
    }
}
