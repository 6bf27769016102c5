/*
 * View binding for the purchased screen layout, which has a single required title text view. Both
 * inflate overloads inflate the layout and pass the root to bind. bind looks up the title by id,
 * throws with its resource name if it is absent, and otherwise wraps root and title.
 */
package com.solmevia.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.mine.R;

public final class MePurchasedFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView pursedTitle;

    private MePurchasedFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView pursedTitle) {
        this.rootView = rootView;
        this.pursedTitle = pursedTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MePurchasedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so no parent layout parameters are
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MePurchasedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false in the inflate call, so parent only shapes layout parameters. addView
        // below attaches when requested.
        View root = inflater.inflate(R.layout.me_purchased_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MePurchasedFragmentBinding bind(@NonNull View rootView) {
        // Only one child is required, so a single check replaces the labelled block used for
        // several views.
        int id = R.id.pursed_title;
        TextView pursedTitle = ViewBindings.findChildViewById(rootView, id);
        if (pursedTitle == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the root to be a ConstraintLayout. Another root type throws
        // ClassCastException.
        return new MePurchasedFragmentBinding((ConstraintLayout) rootView, pursedTitle);
    }
}
