/*
 * Wraps adding or removing a SkyLocationCallback on a MsCoreLocationServiceImpl as a Runnable. The
 * service and the callback are fixed at construction, and actionCode picks the direction only when
 * run executes.
 */
package com.solmevia.mscoreclientsdk.apiimpl;

import com.solmevia.location.pub.api.SkyLocationCallback;

public final class ServiceCallbackRunnable implements Runnable {
    public final SkyLocationCallback callback;
    public final int actionCode;
    public final MsCoreLocationServiceImpl service;

    public ServiceCallbackRunnable(MsCoreLocationServiceImpl service, SkyLocationCallback callback, int actionCode) {
        this.actionCode = actionCode;
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void run() {
        SkyLocationCallback callback = this.callback;
        MsCoreLocationServiceImpl service = this.service;
        // Only code 0 adds the callback. Every other value, for example 1 or -1, removes it.
        switch (this.actionCode) {
            case 0:
                service.addLocationCallback(callback);
                return;
            default:
                service.removeLocationCallback(callback);
                return;
        }
    }
}
