/*
 * View binding for the app information layout: an app icon and two text views for version code and
 * version name. Both inflate overloads inflate the layout and hand the root to bind. bind resolves
 * every child by id before calling the private constructor, so a binding is only ever built with
 * all three views present.
 */
package com.solmevia.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.mine.R;

/**
 * Represents the layout file for displaying app information.
 */
public final class MeAppInfoLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView imAppIcon;
    @NonNull
    public final TextView imVersionCode;
    @NonNull
    public final TextView imVersionName;

    private MeAppInfoLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imAppIcon,
            @NonNull TextView imVersionCode, @NonNull TextView imVersionName) {
        this.rootView = rootView;
        this.imAppIcon = imAppIcon;
        this.imVersionCode = imVersionCode;
        this.imVersionName = imVersionName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeAppInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attaching, so the root receives no parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeAppInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is passed as false here. The parent only supplies layout parameters, and
        // any attaching happens through the addView below.
        View root = inflater.inflate(R.layout.me_app_info_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeAppInfoLayoutBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first one missing is reported by its id.
        int id;
        // A missing child breaks out of this labelled block with id naming it, so the return is
        // skipped. If im_version_code is absent, for example, the icon already found is discarded
        // and im_version_code is reported.
        missingId: {
            id = R.id.im_app_icon;
            ImageView imAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (imAppIcon == null) {
                break missingId;
            }

            id = R.id.im_version_code;
            TextView imVersionCode = ViewBindings.findChildViewById(rootView, id);
            if (imVersionCode == null) {
                break missingId;
            }

            id = R.id.im_version_name;
            TextView imVersionName = ViewBindings.findChildViewById(rootView, id);
            if (imVersionName == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout. Another root type
            // fails with ClassCastException.
            return new MeAppInfoLayoutBinding((ConstraintLayout) rootView, imAppIcon, imVersionCode,
                    imVersionName);
        }
        // Converts the id into its resource name for the message, so the thrown exception
        // identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
