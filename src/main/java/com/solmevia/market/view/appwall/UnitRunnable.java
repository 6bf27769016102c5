/*
 * Runs a deferred step for an app wall unit: type 0 calls AppUnit.runEnlarge and any other value
 * calls AppUnit.runFold, each with the stored unit.
 */
package com.solmevia.market.view.appwall;

public final class UnitRunnable implements Runnable {
    // Selects which unit task runs.
    private final int type;
    private final AppUnit unit;

    public UnitRunnable(AppUnit unit, int type) {
        this.type = type;
        this.unit = unit;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                AppUnit.runEnlarge(unit);
                return;
            default:
                AppUnit.runFold(unit);
        }
    }
}
