/*
 * Opens a binder connection to another process's content provider and forwards connect, recycle
 * and call requests to the IRemoteService proxy wrapped around it. getRemoteService caches that
 * proxy, rebuilds it when its binder is dead, and raises IPCException code 19 when no provider can
 * be acquired. Each request method retries once after a DeadObjectException, forcing a binder GC
 * before reacquiring. A static set shared by every instance records which components already have
 * a death recipient linked. HookedBinderDeathRecipient removes a component's entry when its
 * process dies, so the next getRemoteService call links a recipient again.
 */
package com.solmevia.skyranger.core.channel.remote;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.solmevia.skyranger.SkyRanger;
import com.solmevia.skyranger.api.IRemoteService;
import com.solmevia.skyranger.cache.CallbackCache;
import com.solmevia.skyranger.cache.ListenerCache;
import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.proxy.RemoteServiceProxy;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.utils.ConvertUtils;
import com.solmevia.skyranger.utils.IPCUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Keep
public class HookedRemoteChannel extends BaseRemoteChannel {

    private static final String TAG = "HookedRemoteChannel";

    /**
     * Static and concurrent, so all channels to the same component share one entry; a component in
     * this set already has a death recipient linked, and binderDied is what takes it out again.
     */
    private static final Set<ComponentName> sProcessDeathSet = new CopyOnWriteArraySet<>();
    private final ActivityThread mActivityThread = ActivityThread.currentActivityThread();
    private final ComponentName mRemoteComponentName;
    private final Uri mRemoteProviderUri;
    private final ContentResolver mContentResolver;
    /**
     * Cached proxy; null until the first request and again after release, which makes
     * getRemoteService acquire a fresh provider.
     */
    private IRemoteService remoteService;

    public HookedRemoteChannel(ComponentName remoteComponentName) {
        mRemoteComponentName = remoteComponentName;
        // Only the authority part of the queried component info is kept; every provider lookup
        // below starts from it.
        mRemoteProviderUri =
                IPCUtils.queryComponentInternalInfoFromProvider(mRemoteComponentName).getAuthority();
        mContentResolver = SkyRanger.getContext().getContentResolver();
        // Registered once per channel, at construction, before any request is made.
        ListenerCache.getInstance().registerProviderObserver(mRemoteProviderUri);
    }

    public static Set getProcessDeathSet() {
        return sProcessDeathSet;
    }

    @SuppressLint("BlockedPrivateApi")
    private void forceBinderGc() {
        try {
            Class<?> binderInternalClass = Class.forName("com.android.internal.os.BinderInternal");
            Method forceBinderGcMethod = binderInternalClass.getDeclaredMethod("forceBinderGc");
            forceBinderGcMethod.setAccessible(true);
            forceBinderGcMethod.invoke(null);
        } catch (Throwable throwable) {
            IPCLog.e(
                    TAG,
                    "[forceBinderGc]",
                    "exception",
                    throwable
            );
        }
    }

    // Tries several ways of acquiring the provider, falling back to reflection on ContentResolver.
    private IContentProvider getContentProvider(Uri remoteProviderUri) {
        IContentProvider contentProvider = null;
        String providerName;
        Method getProviderMethod;
        try {
            // The user handle's hash code is the fallback passed to
            // IPCUtils.getUserIdFromAuthority, and providerName comes from
            // IPCUtils.getAuthorityWithoutUserId, before both go to the ActivityThread lookup.
            int myUserId = Process.myUserHandle().hashCode();
            providerName = IPCUtils.getAuthorityWithoutUserId(remoteProviderUri.getAuthority());
            myUserId = IPCUtils.getUserIdFromAuthority(remoteProviderUri.getAuthority(), myUserId);
            // First attempt, with the final flag false; a throw leaves contentProvider null and
            // moves on to the next way.
            contentProvider = mActivityThread.acquireProvider(
                    SkyRanger.getContext(),
                    providerName,
                    myUserId,
                    false
            );
        } catch (Throwable throwable) {
            IPCLog.w(
                    TAG,
                    "[getRemoteService][acquireUnstableProvider$1]",
                    "exception",
                    throwable
            );
        }
        // Each later attempt runs only while every earlier one returned null or threw, so the
        // first provider obtained wins.
        if (contentProvider == null) {
            try {
                ContentProviderClient providerClient = SkyRanger.getContext().getContentResolver()
                        .acquireUnstableContentProviderClient(remoteProviderUri);
                // The client is used only to read its private mContentProvider field; the client
                // object itself is not kept.
                Field contentProviderField = ContentProviderClient.class.getDeclaredField("mContentProvider");
                contentProviderField.setAccessible(true);
                contentProvider = (IContentProvider) contentProviderField.get(providerClient);
            } catch (Throwable throwable) {
                IPCLog.w(
                        TAG,
                        "[getRemoteService][acquireUnstableProvider$2]",
                        "exception",
                        throwable
                );
            }
        }
        if (contentProvider == null) {
            try {
                // The remaining attempts call ContentResolver's hidden acquireUnstableProvider
                // overloads by reflection: first with the Uri, then with the authority string,
                // then with context plus authority. An overload missing on the running platform
                // throws and is skipped.
                getProviderMethod = ContentResolver.class.getDeclaredMethod(
                        "acquireUnstableProvider",
                        Uri.class
                );
                getProviderMethod.setAccessible(true);
                contentProvider = (IContentProvider) getProviderMethod.invoke(mContentResolver, remoteProviderUri);
            } catch (Throwable throwable) {
                IPCLog.w(
                        TAG,
                        "[getRemoteService][acquireUnstableProvider$3]",
                        "exception",
                        throwable
                );
            }
        }
        if (contentProvider == null) {
            try {
                providerName = remoteProviderUri.getAuthority();
                getProviderMethod = ContentResolver.class.getDeclaredMethod("acquireUnstableProvider", String.class);
                getProviderMethod.setAccessible(true);
                contentProvider = (IContentProvider) getProviderMethod.invoke(mContentResolver, providerName);
            } catch (Throwable throwable) {
                IPCLog.w(
                        TAG,
                        "[getRemoteService][acquireUnstableProvider$4]",
                        "exception",
                        throwable
                );
            }
        }
        if (contentProvider == null) {
            try {
                providerName = remoteProviderUri.getAuthority();
                getProviderMethod = ContentResolver.class
                        .getDeclaredMethod("acquireUnstableProvider", Context.class, String.class);
                getProviderMethod.setAccessible(true);
                contentProvider = (IContentProvider) getProviderMethod.invoke(
                        mContentResolver,
                        SkyRanger.getContext(),
                        providerName
                );
            } catch (Throwable throwable) {
                IPCLog.w(
                        TAG,
                        "[getRemoteService][acquireUnstableProvider$5]",
                        "exception",
                        throwable
                );
            }
        }
        // Null here means all five attempts failed; getRemoteService turns that into IPCException
        // code 19.
        return contentProvider;
    }

    /**
     * Returns the cached proxy, acquiring it first when needed, and links a death recipient once
     * per component for remote proxies.
     */
    private IRemoteService getRemoteService(Uri remoteProviderUri) {
        // && binds tighter than ||, so the proxy is rebuilt when it is null, or when it is remote
        // and its binder is dead; a local proxy is always reused.
        if (remoteService == null || remoteService.isRemote() && !remoteService.asBinder().isBinderAlive()) {
            // release disconnects the stale proxy before it is replaced.
            if (remoteService != null) {
                release();
            }
            IContentProvider contentProvider = getContentProvider(remoteProviderUri);
            if (contentProvider == null) {
                IPCLog.w(TAG, "[getRemoteService][fail]");
                // Code 19 is the one MixRemoteChannel catches to switch to its default channel.
                throw new IPCException(19, "can't get content provider");
            } else {
                IPCLog.i(TAG, "[getRemoteService][success]");
                remoteService = RemoteServiceProxy.getProxy(contentProvider);
            }
        }
        // A local proxy has no remote process to watch, so no recipient is linked for it.
        if (remoteService.isRemote()) {
            Set<ComponentName> processDeathSet = getProcessDeathSet();
            if (!processDeathSet.contains(mRemoteComponentName)) {
                // The component is added before linkToDeath, so later calls skip linking; a
                // linkToDeath failure is only logged and leaves the entry in place.
                processDeathSet.add(mRemoteComponentName);
                try {
                    remoteService.asBinder().linkToDeath(
                            new HookedBinderDeathRecipient(
                                    remoteService,
                                    mRemoteComponentName
                            ),
                            0
                    );
                } catch (RemoteException exception) {
                    IPCLog.e(
                            TAG,
                            "[getRemoteService][linkToDeath]",
                            "exception",
                            exception
                    );
                }
            }
        }
        return remoteService;
    }

    /**
     * An IPCException passes through unchanged, a RemoteException (DeadObjectException included)
     * gets code 1, and anything else gets code 9.
     */
    private void throwIPCException(Throwable exception) {
        if (exception instanceof IPCException) {
            throw (IPCException) exception;
        } else if (exception instanceof RemoteException) {
            throw new IPCException(1, exception);
        } else {
            throw new IPCException(9, exception);
        }
    }

    @Override
    public void internalConnect() {
        try {
            IRemoteService remoteService = getRemoteService(mRemoteProviderUri);
            remoteService.connect();
        } catch (Throwable throwable) {
            // A dead binder gets one retry: after the forced GC, getRemoteService can detect the
            // dead binder and acquire a new provider.
            if (throwable instanceof DeadObjectException) {
                try {
                    forceBinderGc();
                    IRemoteService remoteService = getRemoteService(mRemoteProviderUri);
                    remoteService.connect();
                    return;
                } catch (Exception e) {
                    // If the retry fails too, its exception replaces the first one; for example, a
                    // second DeadObjectException ends up as IPCException code 1.
                    throwable = e;
                }
            }
            throwIPCException(throwable);
        }
    }

    @Override
    public void internalRecycle(Long[] timeStamps) {
        try {
            IRemoteService remoteService = getRemoteService(mRemoteProviderUri);
            // Sends this process's pid with the time stamps unboxed into a primitive array; the
            // retry path below matches internalConnect.
            remoteService.recycle(Process.myPid(), ConvertUtils.toPrimitive(timeStamps));
        } catch (Throwable throwable) {
            if (throwable instanceof DeadObjectException) {
                try {
                    forceBinderGc();
                    IRemoteService remoteService = getRemoteService(mRemoteProviderUri);
                    remoteService.recycle(Process.myPid(), ConvertUtils.toPrimitive(timeStamps));
                    return;
                } catch (Exception e) {
                    throwable = e;
                }
            }
            throwIPCException(throwable);
        }
    }

    @Override
    public Reply internalSendCall(Call call) {
        try {
            IRemoteService remoteService = getRemoteService(mRemoteProviderUri);
            return remoteService.sendCall(call);
        } catch (Throwable throwable) {
            if (throwable instanceof DeadObjectException) {
                try {
                    forceBinderGc();
                    IRemoteService remoteService = getRemoteService(mRemoteProviderUri);
                    return remoteService.sendCall(call);
                } catch (Exception e) {
                    throwable = e;
                }
            }
            // Same mapping as throwIPCException: the IPCException as is, code 1 for a
            // RemoteException, code 9 for anything else.
            if (throwable instanceof IPCException) {
                throw (IPCException) throwable;
            } else if (throwable instanceof RemoteException) {
                throw new IPCException(1, throwable);
            } else {
                throw new IPCException(9, throwable);
            }
        }
    }

    @Override
    public void release() {
        if (remoteService != null) remoteService.disconnect();
        // Clearing the field makes the next request acquire a new provider; the component's
        // death-set entry is left untouched.
        remoteService = null;
    }

    /**
     * Death recipient linked by getRemoteService, holding the proxy and component it was created
     * for.
     */
    @Keep
    public static class HookedBinderDeathRecipient implements IBinder.DeathRecipient {

        private final IRemoteService remoteService;
        private final ComponentName remoteComponentName;

        public HookedBinderDeathRecipient(IRemoteService remoteService, ComponentName remoteComponentName) {
            this.remoteService = remoteService;
            this.remoteComponentName = remoteComponentName;
        }

        @Keep
        @Override
        public void binderDied() {
            try {
                // All death callbacks lock the channel class, so checking, notifying and removing
                // a component happen as one step among them; only the first callback to find the
                // component notifies listeners and recycles callbacks.
                synchronized (HookedRemoteChannel.class) {
                    if (remoteComponentName != null && getProcessDeathSet().contains(remoteComponentName)) {
                        ListenerCache.getInstance().notifyProcessDisconnect(remoteComponentName);
                        // Removing the entry lets the next getRemoteService call link a recipient
                        // again for the new process.
                        getProcessDeathSet().remove(remoteComponentName);
                        String processName = IPCUtils.queryComponentInternalInfoFromProvider(remoteComponentName)
                                .getProcessName();
                        // Callbacks are recycled by process name, looked up again from the
                        // component info.
                        CallbackCache.getInstance().notifyCallbackToRecycle(processName);
                        IPCLog.i(
                                TAG,
                                "[binderDied]",
                                "processName",
                                processName
                        );
                    }
                }
                // Unlinking and disconnecting run whether or not the component was still in the
                // set; any failure here is only logged.
                remoteService.asBinder().unlinkToDeath(this, 0);
                remoteService.disconnect();
            } catch (Throwable exception) {
                IPCLog.w(
                        TAG,
                        "[binderDied]",
                        "exception",
                        exception
                );
            }
        }

    }

}
