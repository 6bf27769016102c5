/*
 * Wraps one suggested-keyword row. inflate builds it from the layout resource, and bind finds the
 * apply-suggestion icon and the keyword text by ID and keeps them as public fields beside the
 * linear-layout root. bind requires both children to be present and the bound view itself to be a
 * SkyTouchEffectLinearLayout. If either condition fails, no binding object is built.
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

import com.solmevia.search.R;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectImageView;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectLinearLayout;

public final class ScLayoutSuggestKeywordItemBinding implements ViewBinding {

    @NonNull
    public final SkyTouchEffectImageView ivApplySuggest;

    @NonNull
    private final SkyTouchEffectLinearLayout rootView;

    @NonNull
    public final AppCompatTextView tvSearchKeyword;

    private ScLayoutSuggestKeywordItemBinding(@NonNull SkyTouchEffectLinearLayout rootView, @NonNull SkyTouchEffectImageView ivApplySuggest, @NonNull AppCompatTextView tvSearchKeyword) {
        this.rootView = rootView;
        this.ivApplySuggest = ivApplySuggest;
        this.tvSearchKeyword = tvSearchKeyword;
    }

    @NonNull
    public static ScLayoutSuggestKeywordItemBinding bind(@NonNull View view) {
        // id tracks the lookup in progress, so the exception reports the first missing ID. A
        // missing icon is reported even if the keyword text is also absent.
        int id = R.id.iv_apply_suggest;
        SkyTouchEffectImageView ivApplySuggest = (SkyTouchEffectImageView) ViewBindings.findChildViewById(view, id);
        if (ivApplySuggest != null) {
            id = R.id.tv_search_keyword;
            AppCompatTextView tvSearchKeyword = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvSearchKeyword != null) {
                // Throws ClassCastException if the view is not the touch-effect linear layout.
                return new ScLayoutSuggestKeywordItemBinding((SkyTouchEffectLinearLayout) view, ivApplySuggest, tvSearchKeyword);
            }
        }
        // Runs only after a lookup above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ScLayoutSuggestKeywordItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so no container-derived layout params are applied.
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public SkyTouchEffectLinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ScLayoutSuggestKeywordItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params here. Inflating with attach set to true would
        // return the parent instead of the row root that bind expects.
        View root = layoutInflater.inflate(R.layout.sc_layout_suggest_keyword_item, viewGroup, false);
        // Needs a non-null viewGroup whenever attachToParent is true.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
