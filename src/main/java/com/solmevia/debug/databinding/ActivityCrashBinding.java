package com.solmevia.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.debug.R;
import com.solmevia.skydesign.titlebar.SkyTitleBar;

public final class ActivityCrashBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SkyTitleBar titleBar;

    @NonNull
    public final TextView tvCrashInfo;

    @NonNull
    public final TextView tvPath;

    @NonNull
    public final TextView tvTip;

    private ActivityCrashBinding(@NonNull LinearLayout linearLayout, @NonNull SkyTitleBar skyTitleBar, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = linearLayout;
        this.titleBar = skyTitleBar;
        this.tvCrashInfo = textView;
        this.tvPath = textView2;
        this.tvTip = textView3;
    }

    @NonNull
    public static ActivityCrashBinding bind(@NonNull View view) {
        // Views are looked up in a fixed order; the first one missing stops the lookups, and its
        // id is the one named in the exception.
        int id = R.id.titleBar;
        SkyTitleBar skyTitleBar = (SkyTitleBar) ViewBindings.findChildViewById(view, id);
        if (skyTitleBar != null) {
            id = R.id.tvCrashInfo;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.tvPath;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = R.id.tvTip;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView3 != null) {
                        // The layout root must be a LinearLayout, or this cast throws.
                        return new ActivityCrashBinding((LinearLayout) view, skyTitleBar, textView, textView2, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityCrashBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and does not attach.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityCrashBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Always inflates unattached so that bind gets the layout root rather than the parent;
        // attaching then happens here. When z is true, viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.activity_crash, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
