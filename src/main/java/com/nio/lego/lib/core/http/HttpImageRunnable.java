/*
 * Hands an image URL to a CoreHttpCallback's onSuccess as a Runnable, doing nothing when the
 * callback is null.
 */
package com.nio.lego.lib.core.http;

public final class HttpImageRunnable implements Runnable {

    // selects which image callback is dispatched
    public final int type;
    public final String url;
    public final CoreHttp.CoreHttpCallback callback;

    public HttpImageRunnable(CoreHttp.CoreHttpCallback coreHttpCallback, int type, String url) {
        this.type = type;
        this.callback = coreHttpCallback;
        this.url = url;
    }

    @Override
    public final void run() {
        int type = this.type;
        String url = this.url;
        CoreHttp.CoreHttpCallback coreHttpCallback = this.callback;
        // Both the 0 case and the default call onSuccess with the URL, so the type never changes
        // the outcome.
        switch (type) {
            case 0:
                if (coreHttpCallback != null) coreHttpCallback.onSuccess(url);
                return;
            default:
                if (coreHttpCallback != null) coreHttpCallback.onSuccess(url);
                return;
        }
    }
}
