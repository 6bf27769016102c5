/*
 * Wraps the home panel layout: a title bar with user avatar, badge and search field, a guide
 * Space, a navigation-bar mask and a ViewPager2, all under a ConstraintLayout root. inflate builds
 * the tree from mk_home_panel and then calls bind. bind looks up seven children by id in a fixed
 * order and builds the binding only if every one is found. The first absent one, in that order, is
 * named in a NullPointerException; all public fields are therefore non-null on any instance.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.imageview.ShapeableImageView;
import com.solmevia.market.R;
import com.solmevia.skydesign.badge.BadgeView;
import com.solmevia.skydesign.round.layout.SkyRoundCircleTextView;

public final class MkHomePanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space guideline;

  @NonNull
  public final ShapeableImageView ivUser;

  @NonNull
  public final View naviBarMask;

  @NonNull
  public final SkyRoundCircleTextView searchInput;

  /**
   * Unlike the root, this title bar is a separate child found by id, so it is a different object
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout topTitleBar;

  @NonNull
  public final BadgeView tvBadge;

  @NonNull
  public final ViewPager2 viewPager;

  private MkHomePanelBinding(@NonNull ConstraintLayout rootView, @NonNull Space guideline,
      @NonNull ShapeableImageView ivUser, @NonNull View naviBarMask,
      @NonNull SkyRoundCircleTextView searchInput, @NonNull ConstraintLayout topTitleBar,
      @NonNull BadgeView tvBadge, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivUser = ivUser;
    this.naviBarMask = naviBarMask;
    this.searchInput = searchInput;
    this.topTitleBar = topTitleBar;
    this.tvBadge = tvBadge;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHomePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHomePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without being attached; addView follows only
    // when attachToParent is set, and a null parent there throws.
    View root = inflater.inflate(R.layout.mk_home_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHomePanelBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named in the error.
    int id;
    // Lookup order is guideline, ivUser, naviBarMask, searchInput, topTitleBar, tvBadge,
    // viewPager; each break leaves id on the failed step, so if, say, searchInput is missing, the
    // error names it and the three views already found are discarded.
    missingId: {
      id = R.id.guideline;
      // The lookup result is cast to the declared type, so an id on a view of another class throws
      // ClassCastException instead of taking the missing-view path.
      Space guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ShapeableImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.naviBarMask;
      View naviBarMask = ViewBindings.findChildViewById(rootView, id);
      if (naviBarMask == null) {
        break missingId;
      }

      id = R.id.searchInput;
      // The library widget types here must match the layout exactly for the implicit cast to
      // succeed.
      SkyRoundCircleTextView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.topTitleBar;
      ConstraintLayout topTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (topTitleBar == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      BadgeView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // viewPager is found last, so it is reported only when every earlier view exists.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass; a root that is not a ConstraintLayout
      // fails here.
      return new MkHomePanelBinding((ConstraintLayout) rootView, guideline, ivUser, naviBarMask,
          searchInput, topTitleBar, tvBadge, viewPager);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
