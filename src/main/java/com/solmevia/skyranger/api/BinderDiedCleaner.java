/*
 * Listener that the callback list and set hand to ClientBinderHolder. It removes a dead client's
 * elements from its owner collection through removeAll, whose unregistering clears the holder's
 * records for them.
 */
package com.solmevia.skyranger.api;

import java.util.List;

public final class BinderDiedCleaner implements ClientBinderHolder.BinderDiedListener {
    public final int kind;
    public final Object owner;

    public BinderDiedCleaner(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // com.solmevia.skyranger.api.ClientBinderHolder.BinderDiedListener
    public final void onBinderDied(List list) {
        // 0: RemoteCallbackList，其余: RemoteCallbackSet
        switch (this.kind) {
            case 0:
                ((RemoteCallbackList) this.owner).removeAll(list);
                return;
            default:
                ((RemoteCallbackSet) this.owner).removeAll(list);
                return;
        }
    }
}
