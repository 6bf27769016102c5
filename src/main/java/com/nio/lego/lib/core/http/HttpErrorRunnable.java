package com.nio.lego.lib.core.http;

/**
 * Delivers an exception to the callback. Type codes match HttpResultRunnable: 0 delete, 1 get, 2
 * postBody, 3 postForm, any other value put. getImage has no code here.
 */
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
        switch (type) {
            case 0:
                CoreHttp$delete$runnable$1.postException(coreHttpCallback, exception);
                return;
            case 1:
                CoreHttp$get$runnable$1.postException(coreHttpCallback, exception);
                return;
            case 2:
                CoreHttp$postBody$runnable$1.failWithException(coreHttpCallback, exception);
                return;
            case 3:
                CoreHttp$postForm$runnable$1.notifyFailure(coreHttpCallback, exception);
                return;
            default:
                CoreHttp$put$runnable$1.notifyException(coreHttpCallback, exception);
                return;
        }
    }
}
