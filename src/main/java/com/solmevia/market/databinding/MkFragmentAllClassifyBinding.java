/*
 * Binds the views of the all-classify fragment layout under a FrameLayout root: a divider, an
 * empty-state view, a classify container with its RecyclerView, a loading view and a
 * NestedScrollView. inflate builds the tree from R.layout.mk_fragment_all_classify and hands it to
 * bind, which also works on an existing tree. The root is exposed twice, through getRoot and
 * through the public rootView field, and both refer to the same object. A missing child id stops
 * bind with a NullPointerException naming it.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.EmptyView;
import com.solmevia.market.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleFrameLayout;

public final class MkFragmentAllClassifyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final View divider;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LinearLayout llClassify;

  @NonNull
  public final SkyRoundCircleFrameLayout loadingView;

  /**
   * This is the root itself, not a child. bind fills it by casting the passed view, so no id
   * lookup checks it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvClassify;

  @NonNull
  public final NestedScrollView scrollView;

  private MkFragmentAllClassifyBinding(@NonNull FrameLayout rootView_, @NonNull View divider,
      @NonNull EmptyView emptyView, @NonNull LinearLayout llClassify,
      @NonNull SkyRoundCircleFrameLayout loadingView, @NonNull FrameLayout rootView,
      @NonNull RecyclerView rvClassify, @NonNull NestedScrollView scrollView) {
    this.rootView_ = rootView_;
    this.divider = divider;
    this.emptyView = emptyView;
    this.llClassify = llClassify;
    this.loadingView = loadingView;
    this.rootView = rootView;
    this.rvClassify = rvClassify;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static MkFragmentAllClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentAllClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_fragment_all_classify, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since the inflater call above never
      // attaches.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentAllClassifyBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null, so only the first missing id is
    // reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.llClassify;
      LinearLayout llClassify = ViewBindings.findChildViewById(rootView, id);
      if (llClassify == null) {
        break missingId;
      }

      id = R.id.loadingView;
      SkyRoundCircleFrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast runs before rvClassify and scrollView are looked up. A root that is not a
      // FrameLayout therefore throws ClassCastException even if those children are also absent.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.rvClassify;
      RecyclerView rvClassify = ViewBindings.findChildViewById(rootView, id);
      if (rvClassify == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Names cross over here: the first argument fills rootView_, and the local rootView_ fills
      // the public rootView. Both are the same cast object.
      return new MkFragmentAllClassifyBinding((FrameLayout) rootView, divider, emptyView, llClassify,
          loadingView, rootView_, rvClassify, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
