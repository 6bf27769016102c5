/*
 * Groups registered elements by the client binder held in their proxy's CallbackInvocationHandler,
 * and links one DeathRecipient per binder. When that binder dies, the listener given at the first
 * register for it receives the binder's element list. Unregister removes elements and unlinks the
 * recipient once a binder has none left. Elements that are not CallbackInvocationHandler proxies,
 * and do not wrap one through IGetRemoteCallback, are skipped by every method. All map access is
 * synchronized on the map itself.
 */
package com.solmevia.skyranger.api;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;

import com.solmevia.skyranger.core.handler.CallbackInvocationHandler;
import com.solmevia.skyranger.log.IPCLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录客户端业务binder与该业务binder协助的CallbackInvocationHandler的关系
 * */
class ClientBinderHolder<E> {
    private static final String TAG = "ClientBinderHolder";
    /**
     * Each client binder maps to its one DeathRecipient and to the elements registered against it,
     * each held once.
     */
    private final HashMap<IBinder, Pair<IBinder.DeathRecipient, List<E>>> mClientBinderMap = new HashMap<>();

    public interface BinderDiedListener<E> {
        // 客户端binder死亡时回调其下登记的所有元素
        void onBinderDied(List<E> tokens);
    }

    // 只能对CallbackInvocationHandler的代理对象进行注册
    private boolean checkElement(E element){
        return isCallbackInvocationHandler(element) ||
                (element instanceof IGetRemoteCallback) && isCallbackInvocationHandler(((IGetRemoteCallback) element).getRemoteCallback());
    }

    /**
     * Null or non-proxy objects give false rather than letting getInvocationHandler throw.
     */
    private boolean isCallbackInvocationHandler(Object callback){
        return callback != null && Proxy.isProxyClass(callback.getClass())
                && Proxy.getInvocationHandler(callback) instanceof CallbackInvocationHandler;
    }

    public void register(E token, ClientBinderHolder.BinderDiedListener<E> listener) {
        if (!checkElement(token)) {
            return;
        }
        synchronized (mClientBinderMap) {
            // Resolves the handler from the element itself or, for an IGetRemoteCallback wrapper,
            // from the callback it returns.
            CallbackInvocationHandler handler = (CallbackInvocationHandler) Proxy.getInvocationHandler((token instanceof IGetRemoteCallback)
                    ? ((IGetRemoteCallback) token).getRemoteCallback() : token);
            final IBinder binder = handler.getClientServiceBinder();
            // Later registrations for the same binder reuse this pair, so only the first caller's
            // listener is linked.
            Pair<IBinder.DeathRecipient, List<E>> pair = mClientBinderMap.get(binder);
            if (pair == null) {
                List<E> objects = new ArrayList<>();
                IBinder.DeathRecipient binderDiedListener = new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        binder.unlinkToDeath(this, 0);
                        synchronized (mClientBinderMap) {
                            Pair<IBinder.DeathRecipient, List<E>> currentPair = mClientBinderMap.get(binder);
                            if (currentPair != null && currentPair.second != null) {
                                // The live list is passed, and the owners' removal paths
                                // unregister from it, so listeners copy it before iterating. The
                                // entry leaves the map when its list empties.
                                listener.onBinderDied(currentPair.second);
                            }
                        }
                    }
                };
                try {
                    binder.linkToDeath(binderDiedListener, 0);
                } catch (RemoteException e) {
                    // Linking fails only when the client binder is already dead, so the pair is
                    // not stored and the element is reported as died right away.
                    IPCLog.e(TAG, "[linkToDeath]", "exception", e);
                    objects.add(token);
                    listener.onBinderDied(objects);
                    return;
                }
                pair = new Pair<>(binderDiedListener, objects);
                mClientBinderMap.put(binder, pair);
            }
            if (!pair.second.contains(token)) {
                pair.second.add(token);
            }
        }
    }

    public void unregister(E token) {
        if (!checkElement(token)) {
            return;
        }
        synchronized (mClientBinderMap) {
            CallbackInvocationHandler handler = (CallbackInvocationHandler) Proxy.getInvocationHandler((token instanceof IGetRemoteCallback) ? ((IGetRemoteCallback) token).getRemoteCallback() : token);
            // clean is called only while the client binder is alive, so removals caused by its
            // death skip it.
            if (handler.getClientServiceBinder().isBinderAlive()){
                handler.clean();
            }
            Pair<IBinder.DeathRecipient, List<E>> pair = mClientBinderMap.get(handler.getClientServiceBinder());
            if (pair != null && pair.second != null) {
                pair.second.remove(token);
                // With the last element gone, the recipient is unlinked and the entry dropped, so
                // a later register links afresh.
                if (pair.second.isEmpty()) {
                    handler.getClientServiceBinder().unlinkToDeath(pair.first, 0);
                    mClientBinderMap.remove(handler.getClientServiceBinder());
                }
            }
        }
    }

    public void clearAll() {
        synchronized (mClientBinderMap) {
            for (Map.Entry<IBinder, Pair<IBinder.DeathRecipient, List<E>>> entry : mClientBinderMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue().first != null) {
                    // Unlinks every recipient before clearing, so no death callback fires for
                    // elements no longer tracked.
                    entry.getKey().unlinkToDeath(entry.getValue().first, 0);
                }
            }
            mClientBinderMap.clear();
        }
    }
}
