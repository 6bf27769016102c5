/*
 * View binding for a row layout with a title, a right-side summary text and a right-side icon,
 * rooted in a RelativeLayout. Both inflate overloads inflate the layout and pass the root to bind.
 * bind finds the icon, summary and title in that order, and either builds the binding from all
 * three or throws naming the first one not found.
 */
package com.solmevia.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.mine.R;

/**
 * A view binding class for the me_right_arrow_summary_reference.xml layout
 * file.
 * This class implements ViewBinding, which provides access to the views
 * defined in the corresponding XML layout file.
 */
public final class MeRightArrowSummaryReferenceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView rightSummary;

    @NonNull
    public final TextView title;

    private MeRightArrowSummaryReferenceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView rightIcon,
            @NonNull TextView rightSummary, @NonNull TextView title) {
        this.rootView = rootView;
        this.rightIcon = rightIcon;
        this.rightSummary = rightSummary;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // The root type here is RelativeLayout, unlike the ConstraintLayout roots of the other
        // bindings.
        return rootView;
    }

    @NonNull
    public static MeRightArrowSummaryReferenceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root gets no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeRightArrowSummaryReferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets parent provide layout parameters. The addView call
        // below does the attaching separately when asked.
        View root = inflater.inflate(R.layout.me_right_arrow_summary_reference, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeRightArrowSummaryReferenceBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first one missing is reported by its id.
        int id;
        // Breaking out of this labelled block keeps id at the child just looked up, and the return
        // is skipped. For example, if right_summary is missing, the icon already found is dropped
        // and right_summary is named in the exception.
        missingId: {
            id = R.id.right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.right_summary;
            TextView rightSummary = ViewBindings.findChildViewById(rootView, id);
            if (rightSummary == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout. A layout whose root is another type throws
            // ClassCastException here.
            return new MeRightArrowSummaryReferenceBinding((RelativeLayout) rootView, rightIcon, rightSummary, title);
        }
        // The id's resource name makes the exception identify exactly which child view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
