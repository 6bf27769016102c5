/*
 * Binds the mk_activity_special_topic layout, which uses a custom top section with back and
 * background images, a title, a blur view, app and skeleton lists, an over-scroll layout and a
 * no-network container instead of a title bar. inflate builds the view tree and calls bind. bind
 * resolves eleven child ids one after another and constructs the binding only when every one is
 * present. The first absent id turns into a NullPointerException naming it.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.appcom.skybasecore.skeleton.core.SkeletonLayout;
import com.solmevia.market.R;
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout;

public final class MkActivitySpecialTopicBinding implements ViewBinding {
  /**
   * Returned by getRoot. topLayout below is a separate ConstraintLayout inside this root, found by
   * id, not the root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blurView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final FrameLayout noNetWorkContainer;

  @NonNull
  public final SkyOverScrollLayout overScrollLayout;

  @NonNull
  public final RecyclerView rvApp;

  @NonNull
  public final RecyclerView rvSkeleton;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  /**
   * A nested view of the same class as the root, so the two must not be confused when applying
   * constraints.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView tvTitle;

  private MkActivitySpecialTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blurView, @NonNull View divider, @NonNull ImageView ivBack,
      @NonNull ImageView ivBg, @NonNull FrameLayout noNetWorkContainer,
      @NonNull SkyOverScrollLayout overScrollLayout, @NonNull RecyclerView rvApp,
      @NonNull RecyclerView rvSkeleton, @NonNull SkeletonLayout skeletonLayout,
      @NonNull ConstraintLayout topLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.divider = divider;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.noNetWorkContainer = noNetWorkContainer;
    this.overScrollLayout = overScrollLayout;
    this.rvApp = rvApp;
    this.rvSkeleton = rvSkeleton;
    this.skeletonLayout = skeletonLayout;
    this.topLayout = topLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkActivitySpecialTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller owns placement of the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkActivitySpecialTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. A given parent only provides layout params, and addView
    // below does the attaching, which fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.mk_activity_special_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkActivitySpecialTopicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Searches run in the order blurView, divider, ivBack, ivBg, noNetWorkContainer,
    // overScrollLayout, rvApp, rvSkeleton, skeletonLayout, topLayout, tvTitle. Because id is set
    // before each search, a break carries the first missing id out. For example, if only tvTitle
    // is absent, ten lookups succeed and id ends as R.id.tvTitle.
    missingId: {
      id = R.id.blurView;
      View blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivBack;
      // The result is checked against ImageView on assignment. A view with this id of another
      // class throws ClassCastException here.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.noNetWorkContainer;
      FrameLayout noNetWorkContainer = ViewBindings.findChildViewById(rootView, id);
      if (noNetWorkContainer == null) {
        break missingId;
      }

      id = R.id.overScrollLayout;
      SkyOverScrollLayout overScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (overScrollLayout == null) {
        break missingId;
      }

      id = R.id.rvApp;
      RecyclerView rvApp = ViewBindings.findChildViewById(rootView, id);
      if (rvApp == null) {
        break missingId;
      }

      id = R.id.rvSkeleton;
      RecyclerView rvSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (rvSkeleton == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null views. The root cast fails if the
      // root is not a ConstraintLayout.
      return new MkActivitySpecialTopicBinding((ConstraintLayout) rootView, blurView, divider,
          ivBack, ivBg, noNetWorkContainer, overScrollLayout, rvApp, rvSkeleton, skeletonLayout,
          topLayout, tvTitle);
    }
    // getResourceName gives the package:type/entry name of the id left set at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
