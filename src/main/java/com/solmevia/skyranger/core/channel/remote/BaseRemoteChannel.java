/*
 * Wraps each channel operation (connecting, sending a call and recycling remote instances) in an
 * IPCMonitor.IpcState record with operation type 2, 0 or 1. Subclasses supply the transport
 * through the internal methods. The public final methods time those methods, record 0 on success
 * or the IPCException's error code on failure, and rethrow.
 */
package com.solmevia.skyranger.core.channel.remote;

import android.os.SystemClock;

import com.solmevia.skyranger.core.channel.IChannel;
import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.monitor.IPCMonitor;

/**
 * A caller's channel to one remote component. Like BaseClientChannel it reports each operation to
 * the monitor, and a failure carried inside a reply is thrown to the caller.
 */
public abstract class BaseRemoteChannel implements IChannel {

    public abstract void release();

    public abstract void internalConnect();

    public abstract Reply internalSendCall(Call call);

    public final void connect() {
        IPCMonitor.IpcState state = new IPCMonitor.IpcState(2);
        // currentThreadTimeMillis counts this thread's CPU time, not wall time, so time spent
        // blocked waiting for the other side is left out.
        long startCpuTime = SystemClock.currentThreadTimeMillis();
        try {
            internalConnect();
            state.setResult(0);
        } catch (IPCException e) {
            // Only an IPCException sets a result here; any other exception still commits the state
            // in finally, but with no result set.
            state.setResult(e.getErrorCode());
            throw e;
        } finally {
            state.setCostTime(SystemClock.currentThreadTimeMillis() - startCpuTime).commit();
        }
    }

    public final Reply sendCall(Call call) {
        IPCMonitor.IpcState state = new IPCMonitor.IpcState(0);
        long startCpuTime = SystemClock.currentThreadTimeMillis();
        long invokeTime = 0;
        try {
            Reply reply = internalSendCall(call);
            if (reply == null) {
                // A oneway call to the provider of this process answers nothing.
                reply = Reply.obtain();
            }
            // The data size is recorded only once a reply arrives, so a send that throws records
            // none.
            state.setDataSize(call.getDataSize());
            invokeTime = reply.getInvokeTime();
            // The exception is thrown inside the try, so the catch records its error code before
            // it reaches the caller.
            if (reply.getIPCException() != null) throw reply.getIPCException();
            state.setResult(0);
            return reply;
        } catch (IPCException e) {
            state.setResult(e.getErrorCode());
            throw e;
        } finally {
            // Subtracts the reply's invoke time from the measured time: 12 ms measured with an
            // invoke time of 5 records 7. If the send threw, invokeTime stays 0.
            state.setCostTime(SystemClock.currentThreadTimeMillis() - startCpuTime - invokeTime).commit();
        }
    }

    public final void recycleRemote(Long[] timeStamps) {
        IPCMonitor.IpcState state = new IPCMonitor.IpcState(1);
        long startCpuTime = SystemClock.currentThreadTimeMillis();
        try {
            internalRecycle(timeStamps);
            state.setResult(0);
        } catch (IPCException e) {
            state.setResult(e.getErrorCode());
            throw e;
        } finally {
            state.setCostTime(SystemClock.currentThreadTimeMillis() - startCpuTime).commit();
        }
    }
}
