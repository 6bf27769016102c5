/*
 * Binds the views of the am_activity_install_manager layout to typed fields, so callers reach them
 * without their own lookups. Either inflate overload creates the view tree and hands it to bind,
 * which resolves twelve child views by id in a fixed order and builds the instance only if every
 * one is found. The result holds only final references fixed at construction and changes nothing
 * in the views. A missing view makes bind throw instead of returning a partly filled binding.
 */
package com.solmevia.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solmevia.appmanager.R;
import com.solmevia.skydesign.checkbox.SkyCheckBox;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectImageView;

/**
 * Each public field is non-null once construction succeeds, since the only constructor is private
 * and bind reaches it only after all null checks pass.
 */
public final class AmActivityInstallManagerBinding implements ViewBinding {
    /**
     * Top of the inflated tree, cast to ConstraintLayout in bind; reachable from outside only
     * through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SkyCheckBox cbNavigatorChoose;

    @NonNull
    public final Group groupChooseState;

    @NonNull
    public final Group groupNormalState;

    @NonNull
    public final AppCompatImageView ivNavigatorBack;

    @NonNull
    public final SkyTouchEffectImageView ivNavigatorClose;

    @NonNull
    public final SkyTouchEffectImageView ivNavigatorMore;

    @NonNull
    public final TabLayout tablayout;

    @NonNull
    public final View tablayoutDisableMask;

    @NonNull
    public final Space toolbarSpace;

    @NonNull
    public final AppCompatTextView tvChooseCount;

    @NonNull
    public final AppCompatTextView tvManagerTitle;

    @NonNull
    public final ViewPager2 viewpager;

    /**
     * Only stores references; every check happens in bind, so no binding can exist with unresolved
     * views.
     */
    private AmActivityInstallManagerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SkyCheckBox cbNavigatorChoose,
            @NonNull Group groupChooseState,
            @NonNull Group groupNormalState,
            @NonNull AppCompatImageView ivNavigatorBack,
            @NonNull SkyTouchEffectImageView ivNavigatorClose,
            @NonNull SkyTouchEffectImageView ivNavigatorMore,
            @NonNull TabLayout tablayout,
            @NonNull View tablayoutDisableMask,
            @NonNull Space toolbarSpace,
            @NonNull AppCompatTextView tvChooseCount,
            @NonNull AppCompatTextView tvManagerTitle,
            @NonNull ViewPager2 viewpager
    ) {
        this.rootView = rootView;
        this.cbNavigatorChoose = cbNavigatorChoose;
        this.groupChooseState = groupChooseState;
        this.groupNormalState = groupNormalState;
        this.ivNavigatorBack = ivNavigatorBack;
        this.ivNavigatorClose = ivNavigatorClose;
        this.ivNavigatorMore = ivNavigatorMore;
        this.tablayout = tablayout;
        this.tablayoutDisableMask = tablayoutDisableMask;
        this.toolbarSpace = toolbarSpace;
        this.tvChooseCount = tvChooseCount;
        this.tvManagerTitle = tvManagerTitle;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so the root gets no layout params from a parent and stays
     * detached; the caller must add it to a container or window itself.
     */
    @NonNull
    public static AmActivityInstallManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AmActivityInstallManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so a given parent still supplies
        // layout params but the call returns the layout's own root, which bind needs, rather than
        // the parent.
        View root = inflater.inflate(R.layout.am_activity_install_manager, parent, false);
        // attachToParent true with a null parent throws NullPointerException here, since there is
        // nothing to add the view to.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AmActivityInstallManagerBinding bind(@NonNull View rootView) {
        // id always holds the id being tried, so a failed check names the first missing view; for
        // example, if tablayout is absent, the six earlier views were found and the message
        // reports the tablayout id.
        int id = R.id.cb_navigator_choose;
        // Each result is cast to its field type, so a view with the right id but another class
        // throws ClassCastException rather than the missing-view error below.
        SkyCheckBox cbNavigatorChoose = (SkyCheckBox) ViewBindings.findChildViewById(rootView, id);
        if (cbNavigatorChoose != null) {
            id = R.id.group_choose_state;
            Group groupChooseState = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupChooseState != null) {
                id = R.id.group_normal_state;
                Group groupNormalState = (Group) ViewBindings.findChildViewById(rootView, id);
                if (groupNormalState != null) {
                    id = R.id.iv_navigator_back;
                    AppCompatImageView ivNavigatorBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivNavigatorBack != null) {
                        id = R.id.iv_navigator_close;
                        SkyTouchEffectImageView ivNavigatorClose = (SkyTouchEffectImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivNavigatorClose != null) {
                            id = R.id.iv_navigator_more;
                            SkyTouchEffectImageView ivNavigatorMore = (SkyTouchEffectImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivNavigatorMore != null) {
                                id = R.id.tablayout;
                                TabLayout tablayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                                if (tablayout != null) {
                                    id = R.id.tablayout_disable_mask;
                                    // No cast here: the mask is held as a plain View, so any view
                                    // class with this id is accepted.
                                    View tablayoutDisableMask = ViewBindings.findChildViewById(rootView, id);
                                    if (tablayoutDisableMask != null) {
                                        id = R.id.toolbar_space;
                                        Space toolbarSpace = (Space) ViewBindings.findChildViewById(rootView, id);
                                        if (toolbarSpace != null) {
                                            id = R.id.tv_choose_count;
                                            AppCompatTextView tvChooseCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvChooseCount != null) {
                                                id = R.id.tv_manager_title;
                                                AppCompatTextView tvManagerTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvManagerTitle != null) {
                                                    id = R.id.viewpager;
                                                    ViewPager2 viewpager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                                    if (viewpager != null) {
                                                        // Reached only when all twelve lookups returned
                                                        // non-null; rootView itself must be a
                                                        // ConstraintLayout, or the cast throws
                                                        // ClassCastException.
                                                        return new AmActivityInstallManagerBinding(
                                                                (ConstraintLayout) rootView, cbNavigatorChoose,
                                                                groupChooseState, groupNormalState, ivNavigatorBack,
                                                                ivNavigatorClose, ivNavigatorMore, tablayout, tablayoutDisableMask,
                                                                toolbarSpace, tvChooseCount, tvManagerTitle, viewpager);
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
        // Falls through from whichever null check failed first; getResourceName turns the id into
        // its resource name for the message, and would itself throw if the id had no resource
        // entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
