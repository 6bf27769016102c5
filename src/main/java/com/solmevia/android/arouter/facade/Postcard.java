package com.solmevia.android.arouter.facade;

import android.content.Context;
import android.os.Bundle;

import com.solmevia.android.arouter.facade.template.IProvider;
import com.solmevia.android.arouter.launcher.SkyRouter;

import java.io.Serializable;

/**
 * One trip through the router: the path, the extras that go with it, and, once completed, the
 * target class (and the provider, for a provider route).
 */
public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();
    private String action;
    private Class<?> destination;
    private IProvider provider;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getAction() {
        return action;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public Postcard setDestination(Class<?> destination) {
        this.destination = destination;
        return this;
    }

    public IProvider getProvider() {
        return provider;
    }

    public Postcard setProvider(IProvider provider) {
        this.provider = provider;
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * Starts the page (from the application context, in a new task) or gives the provider.
     */
    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return SkyRouter.getInstance().navigation(context, this);
    }
}
