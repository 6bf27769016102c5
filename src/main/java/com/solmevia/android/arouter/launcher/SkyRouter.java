package com.solmevia.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solmevia.android.arouter.core.LogisticsCenter;
import com.solmevia.android.arouter.facade.Postcard;

/**
 * The router: build a postcard for a path, then navigate to start its page or get its provider.
 */
public final class SkyRouter {
    private static final String TAG = "SkyRouter";
    private static final SkyRouter INSTANCE = new SkyRouter();
    private static volatile boolean hasInit = false;
    private static boolean logEnabled = false;
    private static boolean debuggable = false;
    private static Context appContext;

    private SkyRouter() {
    }

    public static synchronized void openLog() {
        logEnabled = true;
    }

    public static synchronized void openDebug() {
        debuggable = true;
    }

    public static synchronized void init(Application application) {
        // A host that makes a new Application in the same process (Robolectric, once a test) gets
        // its activities started from that one; the route table is loaded once.
        appContext = application;
        if (!hasInit) {
            LogisticsCenter.init(application);
            hasInit = true;
            if (logEnabled) {
                Log.i(TAG, "SkyRouter init over, debuggable " + debuggable);
            }
        }
    }

    public static SkyRouter getInstance() {
        if (!hasInit) {
            throw new IllegalStateException("SkyRouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Starts an Activity target with the postcard's extras and action (in a new task when the
     * context is not an Activity) and returns null; a provider target is returned. A path without
     * a route is logged and gives null.
     */
    public Object navigation(Context context, Postcard postcard) {
        try {
            LogisticsCenter.completion(postcard);
        } catch (IllegalStateException e) {
            Log.w(TAG, e.getMessage());
            return null;
        }
        if (postcard.getProvider() != null) {
            return postcard.getProvider();
        }
        Context current = context == null ? appContext : context;
        Intent intent = new Intent(current, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        if (postcard.getAction() != null) {
            intent.setAction(postcard.getAction());
        }
        if (!(current instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        current.startActivity(intent);
        if (logEnabled) {
            Log.i(TAG, "navigation to " + postcard.getPath());
        }
        return null;
    }
}
