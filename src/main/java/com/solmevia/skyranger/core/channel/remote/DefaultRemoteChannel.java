/*
 * Sends requests to a remote component through its content provider's call method, carrying data
 * in a Bundle. call stamps the protocol version, then either posts the work to IPCThreadCaller and
 * returns an empty Reply at once, or runs it on the caller's thread and unpacks the returned
 * Reply. internalCall keeps a cached unstable ContentProviderClient, dropping it when its binder
 * is dead or a call throws RemoteException. Connect and recycle are always posted; sends are
 * posted only for one-way void methods.
 */
package com.solmevia.skyranger.core.channel.remote;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.IContentProvider;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.solmevia.skyranger.SkyRanger;
import com.solmevia.skyranger.cache.ListenerCache;
import com.solmevia.skyranger.constant.Constants;
import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.tools.IPCThreadCaller;
import com.solmevia.skyranger.utils.ConvertUtils;
import com.solmevia.skyranger.utils.IPCUtils;

import java.lang.reflect.Field;

public class DefaultRemoteChannel extends BaseRemoteChannel {

    private static final String TAG = "DefaultRemoteChannel";
    private final ContentResolver mContentResolver;
    private final Uri mRemoteProviderUri;
    private ContentProviderClient contentProviderClient;
    private Field contentProviderField;

    public DefaultRemoteChannel(ComponentName component) {
        // The provider authority for the component is looked up once and stays fixed for the
        // channel's lifetime; the provider observer is registered with ListenerCache for that same
        // Uri.
        mRemoteProviderUri =
                IPCUtils.queryComponentInternalInfoFromProvider(component).getAuthority();
        mContentResolver = SkyRanger.getContext().getContentResolver();
        ListenerCache.getInstance().registerProviderObserver(mRemoteProviderUri);
    }

    public static void performCall(
            final DefaultRemoteChannel channel, final String method, final Bundle extras) {
        channel.internalCall(method, extras);
    }

    private Reply call(
            final String method,
            final Bundle extras,
            boolean oneway,
            boolean isVoid,
            int protocolVersion) {
        try {
            // The version is written into the caller's Bundle itself; each caller here builds a
            // new Bundle per request.
            extras.putInt("protocolVersion", protocolVersion);
            // Only a request that is both one-way and void skips waiting; a one-way method that
            // returns a value still runs synchronously.
            if (oneway && isVoid) {
                IPCThreadCaller.post(
                        false,
                        false,
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    performCall(DefaultRemoteChannel.this, method, extras);
                                } catch (Throwable t) {
                                    // Errors on the posted path are only logged, since the caller
                                    // already has its empty Reply.
                                    IPCLog.w(TAG, "[call]", "exception", t);
                                }
                            }
                        });
                return Reply.obtain().setResult(null);
            } else {
                Bundle reply = internalCall(method, extras);
                // This class's loader lets the Bundle unparcel the Reply under "reply"; a missing
                // entry becomes an empty Reply, and a null Bundle ends in the catch below.
                reply.setClassLoader(getClass().getClassLoader());
                Reply result = reply.getParcelable("reply");
                return result == null ? Reply.obtain().setResult(null) : result;
            }
        } catch (Throwable t) {
            // Every failure, including a RemoteException from the fallback call, leaves as
            // IPCException code 9.
            throw new IPCException(9, t);
        }
    }

    /**
     * Drops a client whose provider binder has died, then reuses or acquires one. If none can be
     * acquired, it falls back to ContentResolver.call. Only this is locked; the call itself is
     * not, so calls on other threads are not held up behind it.
     */
    private Bundle internalCall(final String method, final Bundle extras) {
        ContentProviderClient client;
        synchronized (this) {
            releaseUnliveContentProviderClient();
            if (contentProviderClient == null) {
                contentProviderClient =
                        mContentResolver.acquireUnstableContentProviderClient(mRemoteProviderUri);
            }
            client = contentProviderClient;
        }
        Bundle reply;
        try {
            if (client != null) {
                reply = client.call(method, "", extras);
            } else {
                reply = mContentResolver.call(mRemoteProviderUri, method, "", extras);
            }
        } catch (RemoteException e) {
            release();
            reply = mContentResolver.call(mRemoteProviderUri, method, "", extras);
        }
        return reply;
    }

    @Override
    public void internalConnect() {
        call("connect", new Bundle(), true, true, Constants.PROTOCOL_VERSION);
    }

    @Override
    public Reply internalSendCall(Call call) {
        Bundle extras = new Bundle();
        extras.putParcelable("call", call);
        return call(
                "call",
                extras,
                call.getMethodWrapper().isOneway(),
                call.getMethodWrapper().isVoid(),
                call.getProtocolVersion());
    }

    @Override
    public void internalRecycle(Long[] timeStamps) {
        Bundle extras = new Bundle();
        extras.putInt("pid", android.os.Process.myPid());
        extras.putLongArray("timeStamps", ConvertUtils.toPrimitive(timeStamps));
        call("recycle_remote", extras, true, true, Constants.PROTOCOL_VERSION);
    }

    @SuppressLint("DiscouragedPrivateApi")
    private void releaseUnliveContentProviderClient() {
        try {
            if (contentProviderField == null) {
                // The private mContentProvider field is looked up once and cached in
                // contentProviderField for later checks.
                contentProviderField = ContentProviderClient.class.getDeclaredField("mContentProvider");
                contentProviderField.setAccessible(true);
            }
            final IContentProvider provider =
                    (IContentProvider) contentProviderField.get(contentProviderClient);
            // release is synchronized on the same object, which this thread already holds inside
            // internalCall, so the reentrant lock lets it close the dead client.
            if (provider != null && !provider.asBinder().isBinderAlive()) {
                release();
            }
        } catch (Exception e) {
            IPCLog.w(TAG, "[releaseUnliveContentProviderClient]", "exception", e);
        }
    }

    @Override
    public synchronized void release() {
        try {
            if (contentProviderClient != null) {
                contentProviderClient.close();
                // Nulling the field makes internalCall acquire a new client on its next request.
                contentProviderClient = null;
            }
        } catch (Exception e) {
            IPCLog.w(TAG, "[release]", "exception", e);
        }
    }
}
