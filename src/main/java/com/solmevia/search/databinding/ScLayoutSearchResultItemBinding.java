/*
 * Wraps one search-result row: the inflate methods build the view tree from the row layout
 * resource and hand its root to bind. bind looks up the install button, app icon, description and
 * name views by ID and keeps them as public fields next to the root. Callers then set the row's
 * content through those fields and attach getRoot wherever the row is hosted. bind needs every one
 * of those children to be present, and the view it is given must itself be the touch-effect
 * constraint layout.
 */
package com.solmevia.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.InstallButton;
import com.solmevia.search.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectConstraintLayout;

public final class ScLayoutSearchResultItemBinding implements ViewBinding {

    @NonNull
    private final SkyTouchEffectConstraintLayout rootView;

    @NonNull
    public final InstallButton installButton;

    @NonNull
    public final SkyRoundCircleImageView ivAppIcon;

    @NonNull
    public final AppCompatTextView tvAppDesc;

    @NonNull
    public final AppCompatTextView tvAppName;

    private ScLayoutSearchResultItemBinding(@NonNull SkyTouchEffectConstraintLayout rootView, @NonNull InstallButton installButton, @NonNull SkyRoundCircleImageView ivAppIcon, @NonNull AppCompatTextView tvAppDesc, @NonNull AppCompatTextView tvAppName) {
        this.rootView = rootView;
        this.installButton = installButton;
        this.ivAppIcon = ivAppIcon;
        this.tvAppDesc = tvAppDesc;
        this.tvAppName = tvAppName;
    }

    @NonNull
    public static ScLayoutSearchResultItemBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a lookup fails the exception names the
        // first missing view. For example, an absent icon gives a message with iv_app_icon's
        // resource name, even if the later views are missing too.
        int id = R.id.install_button;
        InstallButton installButton = (InstallButton) ViewBindings.findChildViewById(view, id);
        if (installButton != null) {
            id = R.id.iv_app_icon;
            SkyRoundCircleImageView ivAppIcon = (SkyRoundCircleImageView) ViewBindings.findChildViewById(view, id);
            if (ivAppIcon != null) {
                id = R.id.tv_app_desc;
                AppCompatTextView tvAppDesc = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (tvAppDesc != null) {
                    id = R.id.tv_app_name;
                    AppCompatTextView tvAppName = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (tvAppName != null) {
                        // The cast throws ClassCastException if the bound view is not a
                        // SkyTouchEffectConstraintLayout.
                        return new ScLayoutSearchResultItemBinding((SkyTouchEffectConstraintLayout) view, installButton, ivAppIcon, tvAppDesc, tvAppName);
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ScLayoutSearchResultItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root gets no layout params from a container.
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public SkyTouchEffectConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ScLayoutSearchResultItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it. Attaching
        // happens separately below because inflate with attach set to true returns the parent, and
        // bind needs the layout's own root.
        View root = layoutInflater.inflate(R.layout.sc_layout_search_result_item, viewGroup, false);
        // attachToParent set to true requires a non-null viewGroup, because addView is called on
        // it.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
