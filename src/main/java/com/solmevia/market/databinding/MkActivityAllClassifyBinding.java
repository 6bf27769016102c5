/*
 * Binds an inflated screen layout, a LinearLayout root holding a tab strip, a title bar and a view
 * pager, to typed fields. inflate builds the hierarchy from mk_activity_all_classify and passes it
 * to bind, which looks up each required child by id in a fixed order. The holder is built only
 * when all three children exist; otherwise bind throws.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.NoScrollViewPager;
import com.solmevia.market.R;
import com.solmevia.skydesign.tabbars.SkyTabLayout;
import com.solmevia.skydesign.titlebar.SkyTitleBar;

public final class MkActivityAllClassifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SkyTabLayout tabLayout;
    @NonNull
    public final SkyTitleBar titleBar;
    @NonNull
    public final NoScrollViewPager vpClassify;

    private MkActivityAllClassifyBinding(@NonNull LinearLayout rootView, @NonNull SkyTabLayout tabLayout, @NonNull SkyTitleBar titleBar, @NonNull NoScrollViewPager vpClassify) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.vpClassify = vpClassify;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MkActivityAllClassifyBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, on a miss, it still holds the id that was
        // not found. For example, if tabLayout is found but titleBar is absent, control falls to
        // the throw with id equal to R.id.titleBar, and the message names that resource.
        int id = R.id.tabLayout;
        SkyTabLayout tabLayout = (SkyTabLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabLayout != null) {
            id = R.id.titleBar;
            SkyTitleBar titleBar = (SkyTitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {
                id = R.id.vpClassify;
                NoScrollViewPager vpClassify = (NoScrollViewPager) ViewBindings.findChildViewById(rootView, id);
                if (vpClassify != null) {
                    return new MkActivityAllClassifyBinding((LinearLayout) rootView, tabLayout, titleBar, vpClassify);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static MkActivityAllClassifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MkActivityAllClassifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false for attaching. The parent is still passed so the root
        // receives layout params suited to it. Attachment happens on the next line only when
        // requested, and that step needs a non-null parent.
        View rootView = inflater.inflate(R.layout.mk_activity_all_classify, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
