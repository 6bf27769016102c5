/*
 * Wraps an inflated main layout in a typed holder whose single exposed view, mainRoot, is the
 * layout's own root FrameLayout. The inflate overloads build the hierarchy and pass it to bind,
 * which does the casting; callers that already hold an inflated root call bind directly.
 */
package com.solmevia.mainframe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solmevia.mainframe.R;

public final class MfActivityMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout mainRoot;

    private MfActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainRoot) {
        this.rootView = rootView;
        this.mainRoot = mainRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MfActivityMainBinding bind(@NonNull View rootView) {
        // The explicit check makes a null argument fail with a NullPointerException naming it,
        // before the cast is reached; a non-null root that is not a FrameLayout fails with
        // ClassCastException instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // No child lookup happens, so mainRoot and the view returned by getRoot are the same
            // object.
            FrameLayout mainRoot = (FrameLayout) rootView;
            return new MfActivityMainBinding((FrameLayout) rootView, mainRoot);
        }
    }

    @NonNull
    public static MfActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MfActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.mf_activity_main, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
