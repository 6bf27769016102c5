/*
 * Wraps a HookedRemoteChannel and a DefaultRemoteChannel for the same component. Every request
 * goes to the hooked channel first. It is repeated on the default channel only when the hooked one
 * fails with IPCException code 19, which the hooked channel raises when no content provider can be
 * acquired.
 */
package com.solmevia.skyranger.core.channel.remote;

import android.content.ComponentName;

import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.exception.IPCException;

public class MixRemoteChannel extends BaseRemoteChannel {

    private final BaseRemoteChannel mDefaultRemoteChannel;
    private final BaseRemoteChannel mQuickRemoteChannel;

    public MixRemoteChannel(ComponentName remoteComponentName) {
        mDefaultRemoteChannel = new DefaultRemoteChannel(remoteComponentName);
        mQuickRemoteChannel = new HookedRemoteChannel(remoteComponentName);
    }

    @Override
    public void internalConnect() {
        try {
            // The fallback is decided per request: the hooked channel is tried again each time,
            // and any code other than 19 reaches the caller unchanged.
            mQuickRemoteChannel.internalConnect();
        } catch (IPCException e) {
            if (e.getErrorCode() == 19) {
                mDefaultRemoteChannel.internalConnect();
            } else {
                throw e;
            }
        }
    }

    @Override
    public void internalRecycle(Long[] timeStamps) {
        try {
            mQuickRemoteChannel.internalRecycle(timeStamps);
        } catch (IPCException e) {
            if (e.getErrorCode() == 19) {
                mDefaultRemoteChannel.internalRecycle(timeStamps);
            } else {
                throw e;
            }
        }
    }

    @Override
    public Reply internalSendCall(Call call) {
        try {
            return mQuickRemoteChannel.internalSendCall(call);
        } catch (IPCException e) {
            if (e.getErrorCode() == 19) {
                return mDefaultRemoteChannel.internalSendCall(call);
            } else {
                throw e;
            }
        }
    }

    @Override
    public void release() {
        // Both channels are released, the hooked one first.
        mQuickRemoteChannel.release();
        mDefaultRemoteChannel.release();
    }

}
