package com.solmevia.skyranger.tools;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound briefly by a SkyRangerProvider when it connects, which starts its process as a service
 * host; it does no work of its own.
 */
public class ProcessStateService extends Service {
    private final IBinder mBinder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
