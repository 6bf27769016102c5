/*
 * An Android ContentProvider that is the server-side entry point of the IPC framework. Requests
 * reach it through ContentProvider.call with the method names "call", "connect" and
 * "recycle_remote", or as raw transactions on HookIContentProvider, the binder handed out by
 * getIContentProvider. Both routes converge on processMethodSend, which checks the protocol flag;
 * sendCall then stamps the caller pid and uid and runs the call through a reply disposer, inline
 * or posted for oneway methods. connect, triggered from onCreate or remotely, notifies observers
 * of the provider authority and briefly binds a state service in this process, and recycle drops
 * entries from ServiceCache by pid and timestamps.
 */
package com.solmevia.skyranger.core.provider;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.AttributionSource;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IContentProvider;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ICancellationSignal;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteCallback;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skyranger.SkyRanger;
import com.solmevia.skyranger.api.IRemoteService;
import com.solmevia.skyranger.cache.ConfigCache;
import com.solmevia.skyranger.cache.ServiceCache;
import com.solmevia.skyranger.constant.Constants;
import com.solmevia.skyranger.core.disposer.ReplyDisposerFactory;
import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.entity.ext.CallerData;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.tools.IPCThreadCaller;
import com.solmevia.skyranger.tools.ProcessStateService;
import com.solmevia.skyranger.utils.IPCUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class SkyRangerProvider extends ContentProvider implements IRemoteService {
    private static final String TAG = "SkyRangerProvider";
    /**
     * Created with the provider and handed out by getIContentProvider in place of the framework
     * transport.
     */
    private final HookIContentProvider mHookIContentProvider = new HookIContentProvider();
    /**
     * Guards connect so its posted work runs at most once per provider instance.
     */
    private final AtomicBoolean isConnectFlag = new AtomicBoolean(false);

    public SkyRangerProvider() {

    }

    /**
     * These static entry points let HookIContentProvider's transactions and the oneway runnable
     * reach the private handlers of a given instance.
     */
    public static void dispatchRecycleRemote(SkyRangerProvider instance, long[] timeStamps, int pid) {
        instance.processMethodRecycleRemote(timeStamps, pid);
    }

    public static Reply dispatchMethodSend(SkyRangerProvider instance, Call call) {
        return instance.processMethodSend(call);
    }

    public static void dispatchSyncCall(SkyRangerProvider instance, Call call) {
        instance.sendSyncCall(call);
    }

    /**
     * The ServiceCache removal is posted to IPCThreadCaller so the incoming thread is not held;
     * null timestamps are skipped and every failure is only logged.
     */
    private void processMethodRecycleRemote(long[] timeStamps, int pid) {
        try {
            IPCLog.i(TAG, "[onTransact][recycleRemote]");
            IPCThreadCaller.post(false, false, new Runnable() {
                @Override
                public void run() {
                    try {
                        if (timeStamps != null) {
                            SkyRangerProvider.this.recycle(pid, timeStamps);
                        }
                    } catch (Throwable e) {
                        IPCLog.w(TAG, "[onTransact][recycle]",
                            "exception", e);
                    }
                }
            });
        } catch (Throwable e) {
            IPCLog.w(TAG, "[onTransact][recycle]",
                "exception", e);
        }
    }

    /**
     * Returns the Reply to send back, or null when nothing is to be sent, which covers oneway
     * methods and void methods that succeeded without flowing parameters; callers then leave the
     * reply empty.
     */
    private Reply processMethodSend(Call call) {
        try {
            // A call flagged as using a newer protocol is rejected with code 52, which carries
            // this side's Constants.PROTOCOL_VERSION.
            if (call.isProtocolInvalidFlag()) {
                return Reply.obtain().setIPCException(
                    new IPCException(52,
                        "the protocol from the caller is higher than the server, " +
                            "please update server SkyRanger version to match the caller side!",
                        String.valueOf(Constants.PROTOCOL_VERSION)));
            }

            Reply reply = sendCall(call);
            if (!call.getMethodWrapper().isOneway()) {
                if (!call.getMethodWrapper().isVoid() ||
                    reply.getIPCException() != null ||
                    reply.getFlowParameterWrappers() != null) {
                    // The reply takes the caller's protocol version rather than this side's.
                    reply.setProtocolVersion(call.getProtocolVersion());
                    return reply;
                }
            }
        } catch (Throwable e) {
            IPCLog.w(TAG,
                "[onTransact][sendCall]", "exception", e);
            // Any throwable from sendCall, including one raised while stamping caller data, is
            // reported as code 10.
            return Reply.obtain().setIPCException(
                new IPCException(10, e));
        }
        return null;
    }

    /**
     * The call is run later through sendSyncCall on IPCThreadCaller; its Reply is dropped,
     * failures are only logged, and null is returned immediately.
     */
    private Reply sendAsyncCall(Call call) {
        IPCThreadCaller.post(false, false, new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSyncCall(SkyRangerProvider.this, call);
                } catch (Throwable e) {
                    IPCLog.w(TAG, "[sendCallAsync]", "exception", e);
                }
            }
        });
        return null;
    }

    private Reply sendSyncCall(Call call) {
        Reply reply;
        try {
            // ReplyDisposerFactory picks the handler for this call, and dispose performs it and
            // builds the Reply; an IPCException passes through unchanged and anything else is
            // wrapped as code 11.
            reply = ReplyDisposerFactory.createReplyDisposer(call).dispose();
        } catch (Throwable exception) {
            IPCException ipcException;
            if (exception instanceof IPCException) {
                ipcException = (IPCException) exception;
            } else {
                ipcException = new IPCException(11, exception);
            }

            reply = Reply.obtain().setIPCException(ipcException);
        } finally {
            // Runs on success and failure alike, so the caller data held in ConfigCache for this
            // call does not outlive it.
            ConfigCache.getInstance().removeCurrentCallerData();
        }
        return reply;
    }

    @Keep
    @Override
    public IBinder asBinder() {
        // The outer provider has no binder of its own here; other processes talk to
        // HookIContentProvider.
        return null;
    }

    @Keep
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Unknown method names fall through and get an empty Bundle, as do "connect" and
        // "recycle_remote".
        Bundle bundle = new Bundle();
        switch (method) {
            case "call": {
                // The Bundle needs the library's class loader to unparcel the Call type it
                // carries.
                extras.setClassLoader(SkyRanger.class.getClassLoader());
                Call call = extras.getParcelable("call");
                Reply reply = processMethodSend(call);
                // A null Reply means oneway or plain void success, and the result Bundle then has
                // no "reply" key.
                if (reply != null) {
                    bundle.putParcelable("reply", reply);
                }
                break;
            }
            case "connect": {
                connect();
                break;
            }
            case "recycle_remote": {
                // getInt yields 0 when "pid" is absent.
                long[] timeStamps = extras.getLongArray("timeStamps");
                int pid = extras.getInt("pid");

                processMethodRecycleRemote(timeStamps, pid);
                break;
            }
        }
        return bundle;
    }

    @Override
    public void connect() {
        Class<? extends SkyRangerProvider> clazz = this.getClass();
        // compareAndSet lets only the first caller post the work; later calls from onCreate,
        // "connect" or transaction code 2 do nothing.
        if (isConnectFlag.compareAndSet(false, true)) {
            IPCThreadCaller.post(false, false, new Runnable() {

                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    try {
                        // Looks up this provider component's authority and its optional state
                        // service class name.
                        IPCUtils.ComponentInternalInfo componentInternalInfo =
                            IPCUtils.queryComponentInternalInfoFromProvider(new ComponentName(SkyRanger.getContext(), clazz));
                        // Notify observers of this provider's authority
                        SkyRanger.getContext().getContentResolver().notifyChange(componentInternalInfo.getAuthority(),
                            null, ContentResolver.NOTIFY_NO_DELAY);

                        // An empty configured class name falls back to ProcessStateService.
                        ComponentName serviceComponent = new ComponentName(SkyRanger.getContext(),
                            TextUtils.isEmpty(componentInternalInfo.getStateServiceClassName()) ?
                                ProcessStateService.class.getName() : componentInternalInfo.getStateServiceClassName());

                        // Bind the state service only when it runs in the current process
                        if (!IPCUtils.getCurrentProcessName().equals(IPCUtils.queryProcessNameFromService(serviceComponent))) {
                            return;
                        }

                        Intent intent = new Intent().setComponent(serviceComponent);
                        // BIND_AUTO_CREATE starts the service if needed, and the connection
                        // unbinds itself on its first connected or disconnected callback, so the
                        // binding lasts only until then.
                        SkyRanger.getContext().bindService(intent, new ServiceConnection() {

                            @Override
                            public void onServiceConnected(ComponentName name, IBinder service) {
                                try {
                                    SkyRanger.getContext().unbindService(this);
                                } catch (Throwable e) {
                                    IPCLog.w(TAG, "[connect][onServiceConnected]",
                                        "exception", e);
                                }
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName name) {
                                try {
                                    SkyRanger.getContext().unbindService(this);
                                } catch (Throwable e) {
                                    IPCLog.w(TAG, "[connect][onServiceDisconnected]",
                                        "exception", e);
                                }
                            }
                        }, Context.BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        // Failures in lookup, notification or binding are only logged;
                        // isConnectFlag stays set, so connect does not retry.
                        IPCLog.e(TAG, "[connect][notify]",
                            "exception", e);
                    }
                }
            });
        }
    }

    @Override
    public void disconnect() {

    }

    @Override
    public int delete(@NonNull Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Initializes the library with the application context first, because the posted work in
        // connect reads SkyRanger.getContext.
        if (getContext() != null) {
            SkyRanger.init((Application)
                (getContext().getApplicationContext()));
        }
        connect();
        return false;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public void recycle(int pid, long[] timestamps) {
        // Drops the services registered for the given pid and timestamps.
        ServiceCache.getInstance().removeService(pid, timestamps);
    }

    @Override
    public Reply sendCall(Call call) {
        // Caller identity must be read here, while still on the binder thread and before the
        // oneway path posts the call. Oneway calls take their pid from the method wrapper and all
        // others from Binder.getCallingPid, and the uid always comes from Binder.getCallingUid.
        call.setCallerData(new CallerData()
            .setPid(call.getMethodWrapper().isOneway() ? call.getMethodWrapper().getPid()
                : Binder.getCallingPid())
            .setUid(Binder.getCallingUid()));

        // For example, caller pid 4120 against myPid 4120 marks the service as same-process; any
        // other pid gives false.
        call.getServiceWrapper().setSameProcess(
            call.getCallerData().getPid() == android.os.Process.myPid());
        return call.getMethodWrapper().isOneway() ? sendAsyncCall(call) : sendSyncCall(call);
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String s, String[] strings) {
        return 0;
    }

    @Keep
    @Override
    public IContentProvider getIContentProvider() {
        // Supplies HookIContentProvider in place of the default transport, so transactions on this
        // provider's binder are handled by its onTransact.
        return mHookIContentProvider;
    }

    /**
     * An IContentProvider binder that accepts both the framework's CALL_TRANSACTION layout and the
     * library's own codes 0, 1 and 2, and forwards each to the outer provider.
     */
    @Keep
    public class HookIContentProvider extends Binder implements IContentProvider {

        public HookIContentProvider() {
            // Attaching under the IContentProvider descriptor lets same-process lookups get this
            // object directly.
            attachInterface(this, "android.content.IContentProvider");
        }

        @Keep
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Keep
        @Override
        public Bundle call(AttributionSource source, String authority, String method, @Nullable String arg, @Nullable Bundle extras) {
            // Each call overload drops the caller identity and authority arguments and forwards
            // only method, arg and extras.
            return SkyRangerProvider.this.call(method, arg, extras);
        }

        @Keep
        @Override
        public Bundle call(String callingPkg, String method, @Nullable String arg, @Nullable Bundle extras) {
            return SkyRangerProvider.this.call(method, arg, extras);
        }

        @Keep
        public Bundle call(String callingPkg, String attributionTag, String method, @Nullable String arg, @Nullable Bundle extras) {
            return SkyRangerProvider.this.call(method, arg, extras);
        }

        @Keep
        public Bundle call(String callingPkg, @Nullable String featureId, String authority, String method,
                @Nullable String arg, @Nullable Bundle extras) {
            return SkyRangerProvider.this.call(method, arg, extras);
        }

        @Keep
        @Override
        public boolean onTransact(int code, @NonNull Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Standard ContentResolver.call parcel: after the interface token, a
                // length-prefixed block is skipped by reading its int size and advancing past it,
                // and one string is read and discarded. The method name, argument and extras
                // Bundle follow.
                case IContentProvider.CALL_TRANSACTION: {
                    Bundle result;
                    try {
                        data.enforceInterface("android.content.IContentProvider");
                        data.setDataPosition(data.dataPosition() + data.readInt());
                        data.readString();
                        // method name
                        String methodName = data.readString();
                        // param
                        String fullArg = data.readString();
                        // param
                        Bundle callExtras = data.readBundle(this.getClass().getClassLoader());
                        // read protocol version
                        int version = callExtras.getInt("protocolVersion", Constants.PROTOCOL_VERSION);

                        // The protocol version read from extras, defaulting to this side's, is
                        // used only for the code 38 reply; a null extras Bundle fails at getInt
                        // and ends in the code 39 reply.
                        if (methodName != null) {
                            result = SkyRangerProvider.this.call(methodName, fullArg, callExtras);
                        } else {
                            result = new Bundle();
                            result.putParcelable("reply", Reply.obtain().setProtocolVersion(version)
                                .setIPCException(new IPCException(38, "read method null from default call parcel.")));
                        }
                    } catch (Throwable e) {
                        IPCLog.w(TAG, "[onTransact][callTransaction]", "exception", e);
                        result = new Bundle();
                        result.putParcelable("reply", Reply.obtain().setProtocolVersion(Constants.PROTOCOL_VERSION)
                            .setIPCException(new IPCException(39, e)));
                    }
                    // Always written as a successful framework reply with a Bundle, so errors
                    // reach the caller only as the Reply inside it.
                    reply.writeNoException();
                    reply.writeBundle(result);
                    break;
                }

                case 0: {
                    // Code 0 carries a serialized Call; the reply parcel stays empty when
                    // dispatchMethodSend returns null.
                    Call call = Call.CREATOR.createFromParcel(data);
                    Reply replyResult = SkyRangerProvider.dispatchMethodSend(SkyRangerProvider.this, call);
                    if (replyResult != null) {
                        replyResult.writeToParcel(reply, 0);
                    }
                    break;
                }
                case 2: {
                    IPCLog.i(TAG, "[onTransact][connect]");
                    SkyRangerProvider.this.connect();
                    break;
                }
                case 1: {
                    IPCLog.i(TAG, "[onTransact][recycleRemote]");
                    // Code 1 reads the timestamps array and then the pid, the same data that
                    // "recycle_remote" takes from extras.
                    long[] callTimeStamps = data.createLongArray();
                    int pid = data.readInt();
                    SkyRangerProvider.dispatchRecycleRemote(SkyRangerProvider.this, callTimeStamps, pid);
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }

            return true;
        }

        public String getProviderName() {
            return SkyRangerProvider.this.getClass().getName();
        }

        // The rest of IContentProvider: the plain provider operations go to this provider, the
        // others are not offered.
        @Override
        public Cursor query(AttributionSource source, Uri uri, String[] projection, Bundle queryArgs, ICancellationSignal cancellationSignal) {
            // Goes through ContentProvider's Bundle-based query with no cancellation signal, which
            // reaches this provider's query override and yields null.
            return SkyRangerProvider.this.query(uri, projection, queryArgs, null);
        }

        @Override
        public String getType(AttributionSource source, Uri uri) {
            return SkyRangerProvider.this.getType(uri);
        }

        @Override
        public void getTypeAsync(AttributionSource source, Uri uri, RemoteCallback callback) {
            Bundle result = new Bundle();
            // Answers synchronously with getType's result, null here, under
            // REMOTE_CALLBACK_RESULT.
            result.putString(ContentResolver.REMOTE_CALLBACK_RESULT, SkyRangerProvider.this.getType(uri));
            callback.sendResult(result);
        }

        @Override
        public void getTypeAnonymousAsync(Uri uri, RemoteCallback callback) {
            getTypeAsync(null, uri, callback);
        }

        @Override
        public Uri insert(AttributionSource source, Uri uri, ContentValues values, Bundle extras) {
            // ContentProvider's default overloads route insert, delete and update to the overrides
            // above, so inserts yield null and delete and update yield 0.
            return SkyRangerProvider.this.insert(uri, values, extras);
        }

        @Override
        public int bulkInsert(AttributionSource source, Uri uri, ContentValues[] values) {
            return SkyRangerProvider.this.bulkInsert(uri, values);
        }

        @Override
        public int delete(AttributionSource source, Uri uri, Bundle extras) {
            return SkyRangerProvider.this.delete(uri, extras);
        }

        @Override
        public int update(AttributionSource source, Uri uri, ContentValues values, Bundle extras) {
            return SkyRangerProvider.this.update(uri, values, extras);
        }

        @Override
        public ParcelFileDescriptor openFile(AttributionSource source, Uri uri, String mode, ICancellationSignal signal) {
            return null;
        }

        @Override
        public AssetFileDescriptor openAssetFile(AttributionSource source, Uri uri, String mode, ICancellationSignal signal) {
            return null;
        }

        @Override
        public ContentProviderResult[] applyBatch(AttributionSource source, String authority, ArrayList<ContentProviderOperation> operations) {
            return new ContentProviderResult[0];
        }

        @Override
        public int checkUriPermission(AttributionSource source, Uri uri, int uid, int modeFlags) {
            // Every URI permission check is denied.
            return PackageManager.PERMISSION_DENIED;
        }

        @Override
        public ICancellationSignal createCancellationSignal() {
            return null;
        }

        @Override
        public Uri canonicalize(AttributionSource source, Uri uri) {
            return null;
        }

        @Override
        public void canonicalizeAsync(AttributionSource source, Uri uri, RemoteCallback callback) {
            // Sends an empty Bundle, matching canonicalize's null, while uncanonicalize returns
            // the Uri unchanged in both its forms.
            callback.sendResult(new Bundle());
        }

        @Override
        public Uri uncanonicalize(AttributionSource source, Uri uri) {
            return uri;
        }

        @Override
        public void uncanonicalizeAsync(AttributionSource source, Uri uri, RemoteCallback callback) {
            Bundle result = new Bundle();
            result.putParcelable(ContentResolver.REMOTE_CALLBACK_RESULT, uri);
            callback.sendResult(result);
        }

        @Override
        public boolean refresh(AttributionSource source, Uri uri, Bundle extras, ICancellationSignal signal) {
            return false;
        }

        @Override
        public String[] getStreamTypes(AttributionSource source, Uri uri, String mimeTypeFilter) {
            return null;
        }

        @Override
        public AssetFileDescriptor openTypedAssetFile(AttributionSource source, Uri uri, String mimeType, Bundle opts, ICancellationSignal signal) {
            return null;
        }
    }
}
