/*
 * Wraps a call to the adapter's syncHierarchyChanges in a Runnable so it can be posted and run
 * later. The type code is stored when the task is built, but both switch branches make the same
 * call.
 */
package com.solmevia.skydesign.preference;

/**
 * Wraps syncHierarchyChanges in a Runnable so it can be posted to run later.
 */
public final class PreferenceGroupAdapterTask implements Runnable {
    public final int type;

    public final SkyPreferenceGroupAdapter adapter;

    public PreferenceGroupAdapterTask(SkyPreferenceGroupAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        int i = this.type;
        SkyPreferenceGroupAdapter obj = this.adapter;
        // Any type value, including 0, ends in syncHierarchyChanges, so the stored type does not
        // change what run does.
        switch (i) {
            case 0:
                obj.syncHierarchyChanges();
                return;
            default:
                obj.syncHierarchyChanges();
                return;
        }
    }
}
