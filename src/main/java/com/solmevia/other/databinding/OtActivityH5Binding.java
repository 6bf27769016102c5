/*
 * Wraps the inflated ot_activity_h5 layout so callers reach its views through typed fields instead
 * of lookups. Both inflate overloads inflate the layout detached, optionally add it to the parent,
 * and pass the view to bind. bind takes the root as the h5 container, finds the title bar among
 * its children, and throws when the title bar is absent.
 */
package com.solmevia.other.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.other.R;
import com.solmevia.skydesign.titlebar.SkyTitleBar;

/**
 * ot_activity_h5 布局绑定类
 */
public final class OtActivityH5Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same LinearLayout as rootView, since bind passes the root for both.
     */
    @NonNull
    public final LinearLayout h5RootView;
    /** 标题栏 */
    @NonNull
    public final SkyTitleBar titleBar;

    private OtActivityH5Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout h5RootView,
                                @NonNull SkyTitleBar titleBar) {
        this.rootView = rootView;
        this.h5RootView = h5RootView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OtActivityH5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtActivityH5Binding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards means bind always
        // receives the new layout root; an attaching inflate would return the parent instead.
        View view = inflater.inflate(R.layout.ot_activity_h5, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static OtActivityH5Binding bind(@NonNull View rootView) {
        // 根布局本身即为 h5RootView
        LinearLayout h5RootView = (LinearLayout) rootView;
        int id;
        // The block falls through only when a lookup fails, leaving id set to the view that was
        // not found so the exception below can name it.
        missingId:
        {
            id = R.id.titleBar;
            SkyTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {

                return new OtActivityH5Binding(h5RootView, h5RootView, titleBar);

            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
