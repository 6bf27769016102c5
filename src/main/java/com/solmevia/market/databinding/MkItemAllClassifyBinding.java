/*
 * Wraps a classify list item: a rounded icon and a name label inside a ConstraintLayout root.
 * inflate builds the tree from mk_item_all_classify and hands the root to bind. bind finds icIcon
 * and then tvName by id and builds the binding only when both exist. A missing view causes a
 * NullPointerException naming its id, so callers never see a binding with null fields.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;

public final class MkItemAllClassifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkyRoundCircleImageView icIcon;

  @NonNull
  public final TextView tvName;

  private MkItemAllClassifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkyRoundCircleImageView icIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.icIcon = icIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemAllClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemAllClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root its layout params while keeping it unattached; attaching
    // is done after, and only with a non-null parent.
    View root = inflater.inflate(R.layout.mk_item_all_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemAllClassifyBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named in the error.
    int id;
    // icIcon is looked up first; if it is missing, tvName is never searched and id stays on
    // R.id.icIcon.
    missingId: {
      id = R.id.icIcon;
      // The found view is cast to SkyRoundCircleImageView; a view of another class under this id
      // throws ClassCastException.
      SkyRoundCircleImageView icIcon = ViewBindings.findChildViewById(rootView, id);
      if (icIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is assumed to be a ConstraintLayout; another type throws here even though both
      // children were found.
      return new MkItemAllClassifyBinding((ConstraintLayout) rootView, icIcon, tvName);
    }
    // Reached only through a break, with id on the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
