/*
 * Binds the am_fragment_installed layout, whose root is a FrameLayout, to five typed view fields.
 * inflate creates the tree and passes it to bind, which looks the views up by id in a fixed order
 * and constructs the binding only when all are present; otherwise it throws with the name of the
 * first missing id. The instance stores references only and does nothing to the views.
 */
package com.solmevia.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.appmanager.R;
import com.solmevia.common.widget.EmptyView;
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView;

public final class AmFragmentInstalledBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View dividingLine;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final FrameLayout flBottomBar;

    @NonNull
    public final LinearLayoutCompat flLoading;

    @NonNull
    public final SkySwipeRecyclerView recyclerView;

    private AmFragmentInstalledBinding(
            @NonNull FrameLayout rootView,
            @NonNull View dividingLine,
            @NonNull EmptyView emptyView,
            @NonNull FrameLayout flBottomBar,
            @NonNull LinearLayoutCompat flLoading,
            @NonNull SkySwipeRecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.dividingLine = dividingLine;
        this.emptyView = emptyView;
        this.flBottomBar = flBottomBar;
        this.flLoading = flLoading;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AmFragmentInstalledBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AmFragmentInstalledBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the layout's own root is returned for bind; attachToParent
        // true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.am_fragment_installed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AmFragmentInstalledBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the error below reports the view that failed; for
        // example, if fl_loading is missing, the first three lookups succeeded and its id is
        // named.
        int id = R.id.dividing_line;
        // dividingLine is kept as a plain View, so any view class with this id is accepted; the
        // later lookups are cast and throw ClassCastException on a class mismatch.
        View dividingLine = ViewBindings.findChildViewById(rootView, id);
        if (dividingLine != null) {
            id = R.id.empty_view;
            EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, id);
            if (emptyView != null) {
                id = R.id.fl_bottom_bar;
                FrameLayout flBottomBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (flBottomBar != null) {
                    id = R.id.fl_loading;
                    LinearLayoutCompat flLoading = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                    if (flLoading != null) {
                        id = R.id.recycler_view;
                        SkySwipeRecyclerView recyclerView = (SkySwipeRecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            // rootView must be a FrameLayout here, or the cast throws
                            // ClassCastException.
                            return new AmFragmentInstalledBinding((FrameLayout) rootView, dividingLine,
                                    emptyView, flBottomBar, flLoading, recyclerView);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the NullPointerException carries the resource
        // name of that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
