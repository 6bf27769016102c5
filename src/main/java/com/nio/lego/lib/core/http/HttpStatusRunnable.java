/*
 * Reports a failed HTTP response, as a status code and message, to a CoreHttpCallback as a
 * deferred Runnable. The type chosen at construction picks a helper route or a direct onFail call.
 */
package com.nio.lego.lib.core.http;

public final class HttpStatusRunnable implements Runnable {

    // selects which request's failure callback is dispatched
    public final int type;
    public final CoreHttp.CoreHttpCallback callback;
    public final String message;
    public final int code;

    public HttpStatusRunnable(CoreHttp.CoreHttpCallback coreHttpCallback, int code, String message, int type) {
        this.type = type;
        this.callback = coreHttpCallback;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        int type = this.type;
        CoreHttp.CoreHttpCallback coreHttpCallback = this.callback;
        String message = this.message;
        int code = this.code;
        // Types 0 and 1 hand the raw code and message to the postFailure helpers of
        // CoreHttpDeleteRunnable and CoreHttpGetRunnable. Types 2, 3, 4 and any other value wrap
        // the message in a new Exception and call onFail with the same code. For example, code 404
        // with message "Not Found" reaches onFail(404, Exception("Not Found")). A null callback is
        // skipped.
        switch (type) {
            case 0:
                CoreHttpDeleteRunnable.postFailure(coreHttpCallback, code, message);
                return;
            case 1:
                CoreHttpGetRunnable.postFailure(coreHttpCallback, code, message);
                return;
            case 2:
                // Wrapping the message reuses onFail's exception parameter, the same one
                // HttpErrorRunnable fills with code 0, so callers can tell the two paths apart by
                // the code.
                if (coreHttpCallback != null) coreHttpCallback.onFail(code, new Exception(message));
                return;
            case 3:
                if (coreHttpCallback != null) coreHttpCallback.onFail(code, new Exception(message));
                return;
            case 4:
                if (coreHttpCallback != null) coreHttpCallback.onFail(code, new Exception(message));
                return;
            default:
                if (coreHttpCallback != null) coreHttpCallback.onFail(code, new Exception(message));
                return;
        }
    }
}
