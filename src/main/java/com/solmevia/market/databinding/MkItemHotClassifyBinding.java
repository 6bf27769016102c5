/*
 * Wraps a hot-classify tile: a background image, a mask image over it and a title, inside a
 * ConstraintLayout root that also serves as rootClassify. inflate builds the tree from
 * mk_item_hot_classify and passes the root to bind. bind finds the three children by id and builds
 * the binding only when all are present. The first one missing is named in a NullPointerException.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;

public final class MkItemHotClassifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivMaskBg;

  /**
   * Same object as rootView; bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootClassify;

  @NonNull
  public final TextView tvTitle;

  private MkItemHotClassifyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivMaskBg, @NonNull ConstraintLayout rootClassify,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivMaskBg = ivMaskBg;
    this.rootClassify = rootClassify;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemHotClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemHotClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach off gives correct layout params; the manual addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.mk_item_hot_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemHotClassifyBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named in the error.
    int id;
    // Lookup order is ivBg, ivMaskBg, tvTitle; if ivMaskBg is absent, id holds R.id.ivMaskBg and
    // tvTitle is never checked.
    missingId: {
      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivMaskBg;
      ImageView ivMaskBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMaskBg == null) {
        break missingId;
      }

      // This cast sits between lookups but does not change id, so it cannot be the view named in
      // the error; a wrong root type throws ClassCastException here.
      ConstraintLayout rootClassify = (ConstraintLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MkItemHotClassifyBinding((ConstraintLayout) rootView, ivBg, ivMaskBg, rootClassify, tvTitle);
    }
    // Reached only by a break, when id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
