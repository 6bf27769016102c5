package com.solmevia.skyranger.core.proxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.solmevia.skyranger.api.IClientService;
import com.solmevia.skyranger.core.entity.Callback;
import com.solmevia.skyranger.core.entity.Reply;

/**
 * A service's way back to a caller's ClientServiceProvider: transaction 3 sends a Callback and
 * reads the Reply, 4 recycles callbacks (a binder of this process runs them at once).
 */
public class ClientServiceProxy implements IClientService {
    private final IBinder mRemote;

    private ClientServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    public static IClientService getProxy(IBinder binder) {
        return new ClientServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public Reply sendCallback(Callback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            callback.writeToParcel(data, 0);
            mRemote.transact(3, data, reply, callback.isOneway() ? Binder.FLAG_ONEWAY : 0);
            // Nothing comes back for oneway or plain void callbacks.
            return reply.dataSize() == 0 ? Reply.obtain().setResult(null) : Reply.CREATOR.createFromParcel(reply);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void recycle(int remotePid, long[] recycleTokens) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeLongArray(recycleTokens);
            data.writeInt(remotePid);
            mRemote.transact(4, data, null, Binder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
