/*
 * Implements IRemoteService over a content provider's binder, turning method calls, token
 * recycling and connect notices into raw binder transactions with codes 0, 1 and 2. getProxy
 * chooses the implementation. A provider living in this process yields one shared
 * SkyRangerProvider. Any other provider yields a fresh proxy that wraps it.
 */
package com.solmevia.skyranger.core.proxy;

import android.app.ActivityThread;
import android.content.IContentProvider;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.solmevia.skyranger.api.IRemoteService;
import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.provider.SkyRangerProvider;
import com.solmevia.skyranger.log.IPCLog;

public class RemoteServiceProxy implements IRemoteService {
    private static final String TAG = RemoteServiceProxy.class.getSimpleName();
    /**
     * Every transaction goes to this provider's binder, and disconnect hands the same provider
     * back to ActivityThread.
     */
    private final IContentProvider mContentProvider;
    private RemoteServiceProxy(IContentProvider contentProvider) {
        this.mContentProvider = contentProvider;
    }

    @Keep
    @Override
    public IBinder asBinder() {
        return mContentProvider.asBinder();
    }
    @Override
    public void connect() throws RemoteException{
        // The empty parcel is sent one-way, so the call returns without waiting for the other side
        // and with no reply parcel.
        Parcel data = Parcel.obtain();
        try {
            // transaction code 2: connect
            mContentProvider.asBinder().transact(2, data, null, Binder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally so the pooled parcel is returned even when transact throws
            // RemoteException.
            data.recycle();
        }
    }

    @Override
    public void disconnect() {
        try {
            // Failures of type Exception are logged here rather than thrown to the caller.
            ActivityThread.currentActivityThread().releaseProvider(mContentProvider, false);
        } catch (Exception e) {
            // w has no Throwable overload, so "exception" and e form one key:value pair. The
            // exception appears as its toString text, without a stack trace.
            IPCLog.w(TAG, "[disconnect]", "exception", e);
        }
    }

    @Override
    public boolean isRemote() {
        // A binder that returns a local object from queryLocalInterface lives in this process;
        // null means calls cross a process boundary.
        return mContentProvider.asBinder().queryLocalInterface(IContentProvider.class.getName()) == null;
    }

    @Override
    public void recycle(final int remotePid,final long[] recycleTokens) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // The tokens are written before the pid, so the receiving side must read them in that
            // same order.
            data.writeLongArray(recycleTokens);
            data.writeInt(remotePid);

            // transaction code 1: recycle tokens
            mContentProvider.asBinder().transact(1, data, null, Binder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public Reply sendCall(final Call call) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Only a method that is both oneway and void is sent with FLAG_ONEWAY; every other
            // call blocks until the other side fills reply.
            call.writeToParcel(data, 0);

            // transaction code 0: method call
            mContentProvider.asBinder().transact(0, data, reply, call.getMethodWrapper().isOneway() && call.getMethodWrapper().isVoid() ? Binder.FLAG_ONEWAY : 0);
            // An empty reply, as left by any one-way transaction, becomes a Reply with a null
            // result instead of being parsed with Reply.CREATOR.
            return reply.dataSize() == 0 ? Reply.obtain().setResult(null) : Reply.CREATOR.createFromParcel(reply);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Created lazily; volatile lets the double-checked locking in getProxy publish the object
     * fully to other threads.
     */
    private static volatile IRemoteService sLocalRemoteService;
    public static IRemoteService getProxy(IContentProvider provider) {
        // A local interface means the provider runs in this process, so the same SkyRangerProvider
        // object is returned on every such call, created once under the class lock.
        if (provider.asBinder().queryLocalInterface(IContentProvider.class.getName()) != null) {
            if (sLocalRemoteService == null) {
                synchronized (RemoteServiceProxy.class) {
                    if (sLocalRemoteService == null) {
                        sLocalRemoteService = new SkyRangerProvider();
                    }
                }
            }
            return sLocalRemoteService;
        } else {
            // Remote providers get a new wrapper on each call; nothing is cached for them.
            return new RemoteServiceProxy(provider);
        }
    }
}
