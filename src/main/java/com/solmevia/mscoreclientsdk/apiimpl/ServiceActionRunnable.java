/*
 * Wraps one call on a MsCoreLocationServiceImpl as a Runnable. The method is picked from
 * actionCode only when run is invoked, so the call happens on whatever thread runs it.
 */
package com.solmevia.mscoreclientsdk.apiimpl;

public final class ServiceActionRunnable implements Runnable {
    public final int actionCode;
    public final MsCoreLocationServiceImpl service;

    public ServiceActionRunnable(MsCoreLocationServiceImpl service, int actionCode) {
        this.actionCode = actionCode;
        this.service = service;
    }

    @Override
    public final void run() {
        MsCoreLocationServiceImpl service = this.service;
        // Codes 0 to 3 each map to one method. Any other value, including negatives, calls
        // markLocationStopped.
        switch (this.actionCode) {
            case 0:
                service.resumeLocationRequest();
                return;
            case 1:
                service.clearLocationCallbacks();
                return;
            case 2:
                service.clearGeoFences();
                return;
            case 3:
                service.restoreLocationState();
                return;
            default:
                service.markLocationStopped();
                return;
        }
    }
}
