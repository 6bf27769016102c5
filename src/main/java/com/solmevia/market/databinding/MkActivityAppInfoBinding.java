/*
 * Binds the app info screen layout, whose root is a LinearLayout, to seventeen typed child fields.
 * These are a title bar, an over-scroll wrapper around a nested scroll view, a divider, a
 * container and a run of text views. inflate builds the hierarchy from mk_activity_app_info and
 * hands it to bind. bind looks up each child in a fixed order and constructs the holder only if
 * every one exists.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout;
import com.solmevia.skydesign.titlebar.SkyTitleBar;

public final class MkActivityAppInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * authorGroup is typed as TextView, so bind casts the view under that id to TextView and
     * throws ClassCastException if it is another kind of view.
     */
    @NonNull
    public final TextView authorGroup;
    /**
     * divider is held as plain View with no cast, so any view type under that id is accepted.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout lastContainer;
    @NonNull
    public final SkyOverScrollLayout overScrollLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final SkyTitleBar titleBar;
    @NonNull
    public final TextView tvAdaptAge;
    @NonNull
    public final TextView tvAge;
    @NonNull
    public final TextView tvAppIntroduction;
    @NonNull
    public final TextView tvAuthor;
    @NonNull
    public final TextView tvDownloadCount;
    @NonNull
    public final TextView tvFlagAuthor;
    @NonNull
    public final TextView tvFlagDownload;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvUpdateTime;
    @NonNull
    public final TextView tvVersion;
    @NonNull
    public final TextView tvVersionDesc;

    /**
     * The constructor only stores references, and bind is the one place that finds and checks
     * them. Being private, it keeps callers going through bind or inflate.
     */
    private MkActivityAppInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView authorGroup, @NonNull View divider, @NonNull ConstraintLayout lastContainer, @NonNull SkyOverScrollLayout overScrollLayout, @NonNull NestedScrollView scrollView, @NonNull SkyTitleBar titleBar, @NonNull TextView tvAdaptAge, @NonNull TextView tvAge, @NonNull TextView tvAppIntroduction, @NonNull TextView tvAuthor, @NonNull TextView tvDownloadCount, @NonNull TextView tvFlagAuthor, @NonNull TextView tvFlagDownload, @NonNull TextView tvSize, @NonNull TextView tvUpdateTime, @NonNull TextView tvVersion, @NonNull TextView tvVersionDesc) {
        this.rootView = rootView;
        this.authorGroup = authorGroup;
        this.divider = divider;
        this.lastContainer = lastContainer;
        this.overScrollLayout = overScrollLayout;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.tvAdaptAge = tvAdaptAge;
        this.tvAge = tvAge;
        this.tvAppIntroduction = tvAppIntroduction;
        this.tvAuthor = tvAuthor;
        this.tvDownloadCount = tvDownloadCount;
        this.tvFlagAuthor = tvFlagAuthor;
        this.tvFlagDownload = tvFlagDownload;
        this.tvSize = tvSize;
        this.tvUpdateTime = tvUpdateTime;
        this.tvVersion = tvVersion;
        this.tvVersionDesc = tvVersionDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * bind expects the root of an inflated hierarchy containing every required id. Each child is
     * searched among the root's descendants, and a miss sends control past all the nested ifs to
     * the throw.
     */
    @NonNull
    public static MkActivityAppInfoBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. For example, if the first twelve views resolve and
        // tvFlagDownload is missing, id still equals R.id.tvFlagDownload when the throw builds its
        // message.
        int id = R.id.authorGroup;
        TextView authorGroup = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (authorGroup != null) {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = R.id.lastContainer;
                ConstraintLayout lastContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (lastContainer != null) {
                    id = R.id.overScrollLayout;
                    SkyOverScrollLayout overScrollLayout = (SkyOverScrollLayout) ViewBindings.findChildViewById(rootView, id);
                    if (overScrollLayout != null) {
                        id = R.id.scrollView;
                        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                        if (scrollView != null) {
                            id = R.id.titleBar;
                            SkyTitleBar titleBar = (SkyTitleBar) ViewBindings.findChildViewById(rootView, id);
                            if (titleBar != null) {
                                id = R.id.tvAdaptAge;
                                TextView tvAdaptAge = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvAdaptAge != null) {
                                    id = R.id.tvAge;
                                    TextView tvAge = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvAge != null) {
                                        id = R.id.tvAppIntroduction;
                                        TextView tvAppIntroduction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvAppIntroduction != null) {
                                            id = R.id.tvAuthor;
                                            TextView tvAuthor = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvAuthor != null) {
                                                id = R.id.tvDownloadCount;
                                                TextView tvDownloadCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvDownloadCount != null) {
                                                    id = R.id.tvFlagAuthor;
                                                    TextView tvFlagAuthor = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvFlagAuthor != null) {
                                                        id = R.id.tvFlagDownload;
                                                        TextView tvFlagDownload = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvFlagDownload != null) {
                                                            id = R.id.tvSize;
                                                            TextView tvSize = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvSize != null) {
                                                                id = R.id.tvUpdateTime;
                                                                TextView tvUpdateTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvUpdateTime != null) {
                                                                    id = R.id.tvVersion;
                                                                    TextView tvVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvVersion != null) {
                                                                        id = R.id.tvVersionDesc;
                                                                        TextView tvVersionDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvVersionDesc != null) {
                                                                            // The root is cast only after all seventeen children
                                                                            // are found. A root that is not a LinearLayout
                                                                            // therefore throws ClassCastException here rather
                                                                            // than the missing-view error.
                                                                            return new MkActivityAppInfoBinding((LinearLayout) rootView, authorGroup, divider, lastContainer, overScrollLayout, scrollView, titleBar, tvAdaptAge, tvAge, tvAppIntroduction, tvAuthor, tvDownloadCount, tvFlagAuthor, tvFlagDownload, tvSize, tvUpdateTime, tvVersion, tvVersionDesc);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Converts the failing id into its full resource name, so the NullPointerException names
        // the missing child. A view of the wrong type never reaches this line, because its cast
        // throws first.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static MkActivityAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload inflates without a parent, so the root receives no parent-derived layout
        // params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MkActivityAppInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater give the root layout params for that
        // parent while leaving attachment to the check below. That check needs a non-null parent
        // when attachToParent is true.
        View rootView = inflater.inflate(R.layout.mk_activity_app_info, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        // bind runs for both attached and detached roots, so a layout missing a required id still
        // throws. In the attached case the root has already been added to the parent by that
        // point.
        return bind(rootView);
    }
}
