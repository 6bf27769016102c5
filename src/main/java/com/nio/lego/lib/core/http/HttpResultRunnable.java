/*
 * Delivers a request's result object to a CoreHttpCallback's onSuccess as a deferred Runnable,
 * with the type choosing the dispatch route.
 */
package com.nio.lego.lib.core.http;

public final class HttpResultRunnable implements Runnable {

    // selects which request's success callback is dispatched
    public final int type;
    public final Object data;
    public final CoreHttp.CoreHttpCallback callback;

    public HttpResultRunnable(CoreHttp.CoreHttpCallback coreHttpCallback, Object data, int type) {
        this.type = type;
        this.callback = coreHttpCallback;
        this.data = data;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object data = this.data;
        CoreHttp.CoreHttpCallback coreHttpCallback = this.callback;
        // Type 0 goes through CoreHttpDeleteRunnable.postSuccess and 1 through
        // CoreHttpGetRunnable.postSuccess. Every other type calls onSuccess directly with the data
        // unchanged, and does nothing if the callback is null.
        switch (type) {
            case 0:
                CoreHttpDeleteRunnable.postSuccess(coreHttpCallback, data);
                return;
            case 1:
                CoreHttpGetRunnable.postSuccess(coreHttpCallback, data);
                return;
            case 2:
                if (coreHttpCallback != null) coreHttpCallback.onSuccess(data);
                return;
            case 3:
                if (coreHttpCallback != null) coreHttpCallback.onSuccess(data);
                return;
            default:
                if (coreHttpCallback != null) coreHttpCallback.onSuccess(data);
                return;
        }
    }
}
