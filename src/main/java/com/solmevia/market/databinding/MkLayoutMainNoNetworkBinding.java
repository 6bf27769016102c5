/*
 * Binds the mk_layout_main_no_network layout, a ConstraintLayout root holding an EmptyView, an
 * ImageView and a SkyRoundCircleTextView. inflate creates the tree and calls bind. bind resolves
 * the three children in declaration order and either returns a complete binding or throws an
 * exception naming the first absent view.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.EmptyView;
import com.solmevia.market.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleTextView;

/**
 * 【应用商店】主页：无网络
 */
public final class MkLayoutMainNoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final SkyRoundCircleTextView searchView;

  private MkLayoutMainNoNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView emptyView, @NonNull ImageView ivAvatar,
      @NonNull SkyRoundCircleTextView searchView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivAvatar = ivAvatar;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkLayoutMainNoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with parent but without attaching gives the root parent's layout params while
   * keeping the layout root as the return value. addView then attaches it only on request, which
   * needs a non-null parent.
   */
  @NonNull
  public static MkLayoutMainNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_layout_main_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkLayoutMainNoNetworkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // findChildViewById returns null when the id is not found under rootView. Any null jumps
    // straight out of this block, skipping the remaining lookups and the constructor.
    missingId: {
      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.searchView;
      SkyRoundCircleTextView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root of another type fails here with
      // ClassCastException, after all three children have been found.
      return new MkLayoutMainNoNetworkBinding((ConstraintLayout) rootView, emptyView, ivAvatar,
          searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
