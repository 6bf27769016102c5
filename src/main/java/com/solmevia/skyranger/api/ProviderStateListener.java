package com.solmevia.skyranger.api;

import android.content.ComponentName;

/** Told when a remote SkyRangerProvider starts (it announces itself) or its process dies. */
public interface ProviderStateListener {
    void onProviderStart(ComponentName componentName);

    void onProviderStop(ComponentName componentName);
}
