package com.solmevia.skyranger.tools;

import com.solmevia.skyranger.cache.CallbackCache;
import com.solmevia.skyranger.core.handler.BaseInvocationHandler;

import java.lang.ref.Cleaner;
import java.lang.reflect.Proxy;

/**
 * Releases the other side's objects when their local stand-ins are collected: a proxy's handler
 * recycles the remote service or callback, and a callback handed out is dropped from the cache.
 */
public final class IPCRecycle {
    private static final IPCRecycle sInstance = new IPCRecycle();
    private final Cleaner mCleaner = Cleaner.create();

    private IPCRecycle() {
    }

    public static IPCRecycle getInstance() {
        return sInstance;
    }

    /** The action holds only the handler, never the proxy, so the proxy can be collected. */
    public void register(Object proxy) {
        BaseInvocationHandler handler = (BaseInvocationHandler) Proxy.getInvocationHandler(proxy);
        handler.setCleanable(mCleaner.register(proxy, handler::recycleOriginObjects));
    }

    public void registerLifeCycle(Object callback, long timeStamp) {
        mCleaner.register(callback, () -> CallbackCache.getInstance().removeCallback(timeStamp));
    }
}
