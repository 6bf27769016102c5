/*
 * Binds the app detail screen layout, whose root is a ConstraintLayout, to typed fields: twenty
 * child views looked up by id, plus the root itself. inflate builds the hierarchy from
 * mk_activity_app_detail and hands it to bind. bind looks up each child in a fixed order, casts it
 * to its declared type and stops at the first one that is absent. Only when every lookup succeeds
 * does it construct the holder, and its final fields then stay fixed for its lifetime.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.InstallButton;
import com.solmevia.market.R;
import com.solmevia.market.view.img.ImageGallery;
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;

public final class MkActivityAppDetailBinding implements ViewBinding {
    /**
     * This private root is what getRoot returns. It refers to the same ConstraintLayout as the
     * public rootView field, because bind passes one object for both.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * bgMask, divider and titleBlurView are held as plain View, so bind applies no cast to them
     * and accepts any view type under those ids.
     */
    @NonNull
    public final View bgMask;
    @NonNull
    public final InstallButton btnInstallSmall;
    @NonNull
    public final LinearLayout detailContainer;
    @NonNull
    public final View divider;
    @NonNull
    public final FrameLayout flBack;
    @NonNull
    public final SkyRoundCircleImageView ivAppIcon;
    /**
     * ivBack is typed as TextView, so the view with that id must be a TextView or a subclass, or
     * bind fails with ClassCastException.
     */
    @NonNull
    public final TextView ivBack;
    @NonNull
    public final ImageView ivBgBanner;
    @NonNull
    public final SkyRoundCircleImageView ivIconSmall;
    @NonNull
    public final ImageView ivLogoMainColor;
    /**
     * ivSkeletonIcon is a FrameLayout container rather than an image view, and bind casts it as
     * such.
     */
    @NonNull
    public final FrameLayout ivSkeletonIcon;
    @NonNull
    public final FrameLayout noNetWorkContainer;
    @NonNull
    public final SkyOverScrollLayout overScrollLayout;
    /**
     * This public alias of the root receives the same ConstraintLayout that bind passes to
     * rootLayout, so both references always point at one view.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final ImageGallery skeletonGallery;
    @NonNull
    public final ConstraintLayout skeletonLayout;
    @NonNull
    public final ConstraintLayout smallGroup;
    @NonNull
    public final View titleBlurView;
    @NonNull
    public final TextView tvSkeletonName;
    @NonNull
    public final TextView tvSkeletonSize;

    /**
     * The constructor only stores references; all lookup, casting and checking happen in bind.
     * Because it is private, callers must go through bind or inflate.
     */
    private MkActivityAppDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull View bgMask, @NonNull InstallButton btnInstallSmall, @NonNull LinearLayout detailContainer, @NonNull View divider, @NonNull FrameLayout flBack, @NonNull SkyRoundCircleImageView ivAppIcon, @NonNull TextView ivBack, @NonNull ImageView ivBgBanner, @NonNull SkyRoundCircleImageView ivIconSmall, @NonNull ImageView ivLogoMainColor, @NonNull FrameLayout ivSkeletonIcon, @NonNull FrameLayout noNetWorkContainer, @NonNull SkyOverScrollLayout overScrollLayout, @NonNull ConstraintLayout rootView, @NonNull NestedScrollView scrollView, @NonNull ImageGallery skeletonGallery, @NonNull ConstraintLayout skeletonLayout, @NonNull ConstraintLayout smallGroup, @NonNull View titleBlurView, @NonNull TextView tvSkeletonName, @NonNull TextView tvSkeletonSize) {
        this.rootLayout = rootLayout;
        this.bgMask = bgMask;
        this.btnInstallSmall = btnInstallSmall;
        this.detailContainer = detailContainer;
        this.divider = divider;
        this.flBack = flBack;
        this.ivAppIcon = ivAppIcon;
        this.ivBack = ivBack;
        this.ivBgBanner = ivBgBanner;
        this.ivIconSmall = ivIconSmall;
        this.ivLogoMainColor = ivLogoMainColor;
        this.ivSkeletonIcon = ivSkeletonIcon;
        this.noNetWorkContainer = noNetWorkContainer;
        this.overScrollLayout = overScrollLayout;
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.skeletonGallery = skeletonGallery;
        this.skeletonLayout = skeletonLayout;
        this.smallGroup = smallGroup;
        this.titleBlurView = titleBlurView;
        this.tvSkeletonName = tvSkeletonName;
        this.tvSkeletonSize = tvSkeletonSize;
    }

    /**
     * Returns rootLayout, which is the same instance as the public rootView field.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Each lookup returns null when no descendant of the root carries the id, and a null drops
     * control out of the nested ifs to the throw below. A view that exists but has the wrong type
     * throws ClassCastException at its cast instead.
     */
    @NonNull
    public static MkActivityAppDetailBinding bind(@NonNull View rootView) {
        // id is overwritten before every lookup so that, after a miss, it names the missing view
        // rather than the last one found. For example, if bgMask through flBack resolve but
        // ivAppIcon does not, id holds R.id.ivAppIcon when the throw runs.
        int id = R.id.bgMask;
        View bgMask = ViewBindings.findChildViewById(rootView, id);
        if (bgMask != null) {
            id = R.id.btnInstallSmall;
            InstallButton btnInstallSmall = (InstallButton) ViewBindings.findChildViewById(rootView, id);
            if (btnInstallSmall != null) {
                id = R.id.detailContainer;
                LinearLayout detailContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (detailContainer != null) {
                    id = R.id.divider;
                    View divider = ViewBindings.findChildViewById(rootView, id);
                    if (divider != null) {
                        id = R.id.flBack;
                        FrameLayout flBack = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (flBack != null) {
                            id = R.id.ivAppIcon;
                            SkyRoundCircleImageView ivAppIcon = (SkyRoundCircleImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivAppIcon != null) {
                                id = R.id.ivBack;
                                TextView ivBack = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (ivBack != null) {
                                    id = R.id.ivBgBanner;
                                    ImageView ivBgBanner = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (ivBgBanner != null) {
                                        id = R.id.ivIconSmall;
                                        SkyRoundCircleImageView ivIconSmall = (SkyRoundCircleImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (ivIconSmall != null) {
                                            id = R.id.ivLogoMainColor;
                                            ImageView ivLogoMainColor = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (ivLogoMainColor != null) {
                                                id = R.id.ivSkeletonIcon;
                                                FrameLayout ivSkeletonIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (ivSkeletonIcon != null) {
                                                    id = R.id.noNetWorkContainer;
                                                    FrameLayout noNetWorkContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (noNetWorkContainer != null) {
                                                        id = R.id.overScrollLayout;
                                                        SkyOverScrollLayout overScrollLayout = (SkyOverScrollLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (overScrollLayout != null) {
                                                            // The root is cast only here, after thirteen
                                                            // children have been found. A root that is not a
                                                            // ConstraintLayout therefore throws
                                                            // ClassCastException only once those children
                                                            // resolve; if an earlier child is missing, the
                                                            // NullPointerException comes first.
                                                            ConstraintLayout rootConstraint = (ConstraintLayout) rootView;
                                                            id = R.id.scrollView;
                                                            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                            if (scrollView != null) {
                                                                id = R.id.skeletonGallery;
                                                                ImageGallery skeletonGallery = (ImageGallery) ViewBindings.findChildViewById(rootView, id);
                                                                if (skeletonGallery != null) {
                                                                    id = R.id.skeletonLayout;
                                                                    ConstraintLayout skeletonLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (skeletonLayout != null) {
                                                                        id = R.id.smallGroup;
                                                                        ConstraintLayout smallGroup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (smallGroup != null) {
                                                                            id = R.id.titleBlurView;
                                                                            View titleBlurView = ViewBindings.findChildViewById(rootView, id);
                                                                            if (titleBlurView != null) {
                                                                                id = R.id.tvSkeletonName;
                                                                                TextView tvSkeletonName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvSkeletonName != null) {
                                                                                    id = R.id.tvSkeletonSize;
                                                                                    TextView tvSkeletonSize = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvSkeletonSize != null) {
                                                                                        // rootConstraint appears twice, first as rootLayout
                                                                                        // and again as the public rootView. The argument
                                                                                        // order must match the constructor parameters
                                                                                        // exactly: swapping two same-typed views, such as
                                                                                        // ivAppIcon and ivIconSmall, would still compile but
                                                                                        // bind the wrong views.
                                                                                        return new MkActivityAppDetailBinding(rootConstraint, bgMask, btnInstallSmall, detailContainer, divider, flBack, ivAppIcon, ivBack, ivBgBanner, ivIconSmall, ivLogoMainColor, ivSkeletonIcon, noNetWorkContainer, overScrollLayout, rootConstraint, scrollView, skeletonGallery, skeletonLayout, smallGroup, titleBlurView, tvSkeletonName, tvSkeletonSize);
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
                }
            }
        }

        // This line is reached only when some lookup returned null. getResourceName turns the
        // stored id into its full resource name, so the message identifies the child that the
        // layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static MkActivityAppDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload inflates with no parent, so the root gets no parent-derived layout params
        // and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MkActivityAppDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflated root gets layout params from it, but attaching is
        // left to the next line. Passing attachToParent as true with a null parent fails there.
        View rootView = inflater.inflate(R.layout.mk_activity_app_detail, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
