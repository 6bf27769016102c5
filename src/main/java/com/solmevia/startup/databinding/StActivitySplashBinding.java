/*
 * View binding for the st_activity_splash layout, whose root is a FrameLayout. Both inflate
 * overloads build the layout and hand its root to bind, which wraps it without looking up any
 * child view.
 */
package com.solmevia.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solmevia.startup.R;

/**
 * Binding for st_activity_splash: a root with no views looked up; the splash draws its gradient on
 * the window.
 */
public final class StActivitySplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private StActivitySplashBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StActivitySplashBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the given root is not a FrameLayout.
        return new StActivitySplashBinding((FrameLayout) rootView);
    }

    @NonNull
    public static StActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, then added by hand when asked. When attachToParent is true,
        // parent must be non-null, or addView throws NullPointerException.
        View rootView = inflater.inflate(R.layout.st_activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
