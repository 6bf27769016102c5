/*
 * View binding for the account header layout, holding its icon, name and phone views. Both inflate
 * overloads build the layout and pass the root to bind. bind finds each required child by id and
 * creates the binding through the private constructor, or throws if a child is absent. Callers
 * then reach the children through the public final fields and the root through getRoot.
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
 * A view binding class for the me_acount_layout.xml layout file.
 * 
 * This class implements ViewBinding, which provides access to the views defined
 * in the corresponding XML layout file.
 */
public final class MeAcountLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imAccountIcon;

    @NonNull
    public final TextView imAccountName;

    @NonNull
    public final TextView imAccountPhone;

    private MeAcountLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imAccountIcon,
            @NonNull TextView imAccountName, @NonNull TextView imAccountPhone) {
        this.rootView = rootView;
        this.imAccountIcon = imAccountIcon;
        this.imAccountName = imAccountName;
        this.imAccountPhone = imAccountPhone;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeAcountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeAcountLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attachToParent is false lets the inflater build layout parameters
        // for the root from parent. Attaching, when requested, is done separately by addView.
        View root = inflater.inflate(R.layout.me_acount_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeAcountLayoutBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first one missing is reported by its id.
        int id;
        // Each break leaves this labelled block with id still naming the child not found, which
        // skips the return. For example, if the name view is absent, id holds R.id.im_account_name
        // and the icon found earlier is dropped.
        missingId: {
            id = R.id.im_account_icon;
            ImageView imAccountIcon = ViewBindings.findChildViewById(rootView, id);
            if (imAccountIcon == null) {
                break missingId;
            }

            id = R.id.im_account_name;
            TextView imAccountName = ViewBindings.findChildViewById(rootView, id);
            if (imAccountName == null) {
                break missingId;
            }

            id = R.id.im_account_phone;
            TextView imAccountPhone = ViewBindings.findChildViewById(rootView, id);
            if (imAccountPhone == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of another view type throws
            // ClassCastException here.
            return new MeAcountLayoutBinding((ConstraintLayout) rootView, imAccountIcon, imAccountName,
                    imAccountPhone);
        }
        // Turns the numeric id into its full resource name, so the exception message names the
        // missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
