/*
 * View binding for the crash screen layout: it inflates the layout and looks up a title bar and
 * three text views by id, then holds them for direct use. bind does all the lookups. Both inflate
 * overloads end in bind, which returns a binding only when every child view is present.
 */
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

    private ActivityCrashBinding(@NonNull LinearLayout rootView, @NonNull SkyTitleBar titleBar, @NonNull TextView tvCrashInfo, @NonNull TextView tvPath, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tvCrashInfo = tvCrashInfo;
        this.tvPath = tvPath;
        this.tvTip = tvTip;
    }

    /**
     * Children are looked up in a fixed order, and id always holds the most recent one, so the
     * exception names the first view that is missing. The view passed in must be the layout root,
     * since it is cast to LinearLayout.
     */
    @NonNull
    public static ActivityCrashBinding bind(@NonNull View view) {
        int id = R.id.titleBar;
        SkyTitleBar titleBar = (SkyTitleBar) ViewBindings.findChildViewById(view, id);
        if (titleBar != null) {
            id = R.id.tvCrashInfo;
            TextView tvCrashInfo = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvCrashInfo != null) {
                id = R.id.tvPath;
                TextView tvPath = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvPath != null) {
                    id = R.id.tvTip;
                    TextView tvTip = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvTip != null) {
                        return new ActivityCrashBinding((LinearLayout) view, titleBar, tvCrashInfo, tvPath, tvTip);
                    }
                }
            }
        }
        // Missing children surface as NullPointerException with the resource name, not as a null
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityCrashBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityCrashBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates unattached so that bind gets the layout root rather than the parent;
        // attaching then happens here. When attachToParent is true, viewGroup must not be null.
        View root = layoutInflater.inflate(R.layout.activity_crash, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
