/*
 * Binds the mk_activity_comment_list layout, giving typed access to its title bar, pull-refresh
 * layout, comment list, skeleton placeholders, score progress view and no-network container.
 * inflate builds the tree and then calls bind. bind can also be called directly on an inflated
 * tree. It searches for eight child ids in a fixed order and builds the object only if all are
 * present. Otherwise it throws, naming the first absent id.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.appcom.skybasecore.refresh.SkyPullRefreshLayout;
import com.solmevia.appcom.skybasecore.skeleton.core.SkeletonLayout;
import com.solmevia.market.R;
import com.solmevia.market.view.FiveLevelScoreProgress;
import com.solmevia.skydesign.overscroll.SkyOverScrollRecyclerView;
import com.solmevia.skydesign.titlebar.SkyTitleBar;

public final class MkActivityCommentListBinding implements ViewBinding {
  /**
   * The tree's root, returned by getRoot. Its declared type means bind accepts only a root that
   * really is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout noNetWorkContainer;

  @NonNull
  public final SkyPullRefreshLayout refreshLayout;

  @NonNull
  public final SkyOverScrollRecyclerView rvComment;

  @NonNull
  public final RecyclerView skeletonRv;

  @NonNull
  public final SkeletonLayout skeletonScore;

  @NonNull
  public final FiveLevelScoreProgress skeletonScoreProgress;

  @NonNull
  public final SkyTitleBar titleBar;

  private MkActivityCommentListBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout noNetWorkContainer, @NonNull SkyPullRefreshLayout refreshLayout,
      @NonNull SkyOverScrollRecyclerView rvComment, @NonNull RecyclerView skeletonRv,
      @NonNull SkeletonLayout skeletonScore, @NonNull FiveLevelScoreProgress skeletonScoreProgress,
      @NonNull SkyTitleBar titleBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.noNetWorkContainer = noNetWorkContainer;
    this.refreshLayout = refreshLayout;
    this.rvComment = rvComment;
    this.skeletonRv = skeletonRv;
    this.skeletonScore = skeletonScore;
    this.skeletonScoreProgress = skeletonScoreProgress;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkActivityCommentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkActivityCommentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. A non-null parent still shapes the root's
    // layout params. Attaching, when asked for, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mk_activity_comment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkActivityCommentListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order: divider, noNetWorkContainer, refreshLayout, rvComment,
    // skeletonRv, skeletonScore, skeletonScoreProgress, titleBar. If divider and
    // noNetWorkContainer exist but refreshLayout does not, the break leaves id at
    // R.id.refreshLayout and later ids are never searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.noNetWorkContainer;
      FrameLayout noNetWorkContainer = ViewBindings.findChildViewById(rootView, id);
      if (noNetWorkContainer == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SkyPullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvComment;
      // The lookup's generic result is checked against the declared type on assignment. A view
      // carrying this id but of another class throws ClassCastException here rather than the
      // missing-view error.
      SkyOverScrollRecyclerView rvComment = ViewBindings.findChildViewById(rootView, id);
      if (rvComment == null) {
        break missingId;
      }

      id = R.id.skeletonRv;
      RecyclerView skeletonRv = ViewBindings.findChildViewById(rootView, id);
      if (skeletonRv == null) {
        break missingId;
      }

      id = R.id.skeletonScore;
      SkeletonLayout skeletonScore = ViewBindings.findChildViewById(rootView, id);
      if (skeletonScore == null) {
        break missingId;
      }

      id = R.id.skeletonScoreProgress;
      FiveLevelScoreProgress skeletonScoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (skeletonScoreProgress == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SkyTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new MkActivityCommentListBinding((ConstraintLayout) rootView, divider,
          noNetWorkContainer, refreshLayout, rvComment, skeletonRv, skeletonScore,
          skeletonScoreProgress, titleBar);
    }
    // The message uses the resource name of the id left set at the break, so it names the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
