/*
 * Sends callbacks and recycle requests to a client through the IClientService proxy built from its
 * binder. Both calls turn every failure into an IPCException: one already of that type passes
 * through unchanged, a RemoteException gets code 2 for callbacks or 26 for recycling, and anything
 * else gets code 9.
 */
package com.solmevia.skyranger.core.channel.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.solmevia.skyranger.api.IClientService;
import com.solmevia.skyranger.core.entity.Callback;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.proxy.ClientServiceProxy;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.utils.ConvertUtils;

public class DefaultClientChannel extends BaseClientChannel {

    private final IClientService clientService;

    public DefaultClientChannel(IBinder binder) {
        clientService = ClientServiceProxy.getProxy(binder);
    }

    @Override
    public Reply internalSendCallback(Callback callback) {
        try {
            return clientService.sendCallback(callback);
        } catch (Throwable t) {
            if (t instanceof IPCException) {
                throw (IPCException) t;
            } else if (t instanceof RemoteException) {
                throw new IPCException(2, t);
            } else {
                throw new IPCException(9, t);
            }
        }
    }

    @Override
    public void internalRecycle(Long[] timeStamps) {
        try {
            // ConvertUtils turns the boxed Long array into a primitive long array, which is passed
            // to the client service together with the fixed first argument -1.
            clientService.recycle(-1, ConvertUtils.toPrimitive(timeStamps));
        } catch (Throwable t) {
            if (t instanceof IPCException) {
                throw (IPCException) t;
            } else if (t instanceof RemoteException) {
                throw new IPCException(26, t);
            } else {
                throw new IPCException(9, t);
            }
        }
    }
}
