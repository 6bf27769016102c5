/*
 * Delivers an exception from an HTTP request to its CoreHttpCallback as a deferred Runnable. The
 * type chosen at construction decides whether delivery goes through another runnable's helper or
 * straight to onFail.
 */
package com.nio.lego.lib.core.http;

public final class HttpErrorRunnable implements Runnable {

    // selects which request's exception callback is dispatched
    public final int type;
    public final CoreHttp.CoreHttpCallback callback;
    public final Exception exception;

    public HttpErrorRunnable(CoreHttp.CoreHttpCallback coreHttpCallback, Exception exception, int type) {
        this.type = type;
        this.callback = coreHttpCallback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        int type = this.type;
        Exception exception = this.exception;
        CoreHttp.CoreHttpCallback coreHttpCallback = this.callback;
        // Type 0 routes through CoreHttpDeleteRunnable.postException and 1 through
        // CoreHttpGetRunnable.postException. Types 2, 3 and any other value call onFail directly
        // with code 0 and are skipped when the callback is null.
        switch (type) {
            case 0:
                CoreHttpDeleteRunnable.postException(coreHttpCallback, exception);
                return;
            case 1:
                CoreHttpGetRunnable.postException(coreHttpCallback, exception);
                return;
            case 2:
                if (coreHttpCallback != null) coreHttpCallback.onFail(0, exception);
                return;
            case 3:
                if (coreHttpCallback != null) coreHttpCallback.onFail(0, exception);
                return;
            default:
                if (coreHttpCallback != null) coreHttpCallback.onFail(0, exception);
                return;
        }
    }
}
