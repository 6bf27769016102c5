/*
 * Lifecycle Observer that forwards each emitted value, with the stored callback, to one of three
 * dispatch helpers chosen by the type fixed at construction.
 */
package com.nio.lego.lib.core.network;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class CallbackObserver implements Observer {

    public final int type;
    public final Function1 callback;

    public CallbackObserver(Function1 function1, int i) {
        this.type = i;
        this.callback = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.type;
        Function1 function1 = this.callback;
        // Type 0 casts the value to BaseResponse, 1 passes it uncast, and any other type casts it
        // to Failure, so a mismatched value throws ClassCastException.
        switch (i) {
            case 0:
                HttpExtKt.dispatchResponse(function1, (BaseResponse) obj);
                return;
            case 1:
                UseCaseKt.dispatchResult(obj, function1);
                return;
            default:
                UseCaseKt.dispatchFailure(function1, (Failure) obj);
                return;
        }
    }
}
