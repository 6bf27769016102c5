/*
 * View binding for the main activity layout, whose only required child is a fragment container
 * view. inflate builds the layout and passes the root to bind. bind checks that the container
 * exists and then wraps root and container. Because there is a single lookup, bind tests it
 * directly instead of using the labelled block pattern seen in bindings with several children.
 */
package com.solmevia.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.mine.R;

/**
 * This class represents a binding between the me_mine_activity.xml layout and a
 * ViewBinding instance. It is typically used to access the views
 * defined in the layout in a type-safe manner.
 */
public final class MeMineActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentContainerView;

    private MeMineActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView fragmentContainerView) {
        this.rootView = rootView;
        this.fragmentContainerView = fragmentContainerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeMineActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root carries no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeMineActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout parameters here. Attaching happens through addView
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.me_mine_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeMineActivityBinding bind(@NonNull View rootView) {
        // The single required child. If it is not found, bind throws right away with its resource
        // name.
        int id = R.id.fragment_container_view;
        FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires a ConstraintLayout root. Any other root type throws
        // ClassCastException.
        return new MeMineActivityBinding((ConstraintLayout) rootView, fragmentContainerView);
    }
}
