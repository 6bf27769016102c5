/*
 * Chooses the disposer that builds a call's reply from the call's service type: 0 goes to
 * NewInstanceReplyDisposer, 1 to GetInstanceReplyDisposer, and 3 and 4 both go to
 * MethodInvokeReplyDisposer.
 */
package com.solmevia.skyranger.core.disposer;

import com.solmevia.skyranger.core.entity.Call;
import com.solmevia.skyranger.exception.IPCException;

/** Picks the disposer for a call by its service type (see ServiceWrapper). */
public final class ReplyDisposerFactory {
    private ReplyDisposerFactory() {
    }

    public static IReplyDisposer createReplyDisposer(Call call) {
        switch (call.getServiceWrapper().getType()) {
            case 0:
                return new NewInstanceReplyDisposer(call);
            case 1:
                return new GetInstanceReplyDisposer(call);
            case 3:
            case 4:
                return new MethodInvokeReplyDisposer(call);
            // Any other type, including 2, throws IPCException 12.
            default:
                throw new IPCException(12, "unknown service type " + call.getServiceWrapper().getType());
        }
    }
}
