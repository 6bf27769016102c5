/*
 * Wraps the subclass transport calls with monitoring: each send or recycle creates an IpcState,
 * times the thread's CPU work, records a result code, commits the state, and only then rethrows
 * any IPCException. Subclasses supply internalSendCallback and internalRecycle.
 */
package com.solmevia.skyranger.core.channel.client;

import android.os.SystemClock;

import com.solmevia.skyranger.core.channel.IChannel;
import com.solmevia.skyranger.core.entity.Callback;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.monitor.IPCMonitor;

public abstract class BaseClientChannel implements IChannel {

    public abstract Reply internalSendCallback(Callback callback);

    public final void recycleClient(Long[] remoteTimeStamps) {
        IPCException exception = null;
        IPCMonitor.IpcState state = new IPCMonitor.IpcState(5);
        long startCpuTime = SystemClock.currentThreadTimeMillis();
        // Result 0 is set only when recycling returns normally; a thrown IPCException records its
        // own error code instead.
        try {
            internalRecycle(remoteTimeStamps);
            state.setResult(0);
        } catch (IPCException e) {
            exception = e;
        }
        if (exception != null) {
            state.setResult(exception.getErrorCode());
        }
        state.setCostTime(SystemClock.currentThreadTimeMillis() - startCpuTime);
        state.commit();
        if (exception != null) throw exception;
    }

    public final Reply sendCallback(Callback callback) {
        IPCException exception = null;
        IPCMonitor.IpcState state = new IPCMonitor.IpcState(3);
        long startCpuTime = SystemClock.currentThreadTimeMillis();
        long invokeTime = 0;
        Reply reply = null;
        try {
            reply = internalSendCallback(callback);
            state.setDataSize(callback.getDataSize());
            state.setResult(
                    reply.getIPCException() == null
                            ? 0
                            : reply.getIPCException().getErrorCode());
            // invokeTime comes from the reply and is taken off the measured cost below, so with 30
            // ms of thread CPU time and an invokeTime of 12 the recorded cost is 18.
            invokeTime = reply.getInvokeTime();
            // An exception carried inside the reply is thrown here so it goes through the same
            // record, commit and rethrow path as one thrown by the transport.
            if (reply.getIPCException() != null) throw reply.getIPCException();
        } catch (IPCException e) {
            exception = e;
        }
        if (exception != null)
            state.setResult(exception.getErrorCode());
        state.setCostTime(SystemClock.currentThreadTimeMillis() - startCpuTime - invokeTime);
        state.commit();
        if (exception != null) throw exception;
        return reply;
    }
}
