/*
 * Wraps the release-info layout in typed view references. Either inflate overload builds the view
 * tree and passes its root to bind, which looks up each required child by id and gives them to the
 * private constructor. The root itself doubles as cardReleaseInfo, so the layout's root must be a
 * ConstraintLayout. A binding is built only when all four TextViews are found; otherwise bind
 * throws before any instance exists.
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

public final class MkFragmentDetailReleaseInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken by a cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout cardReleaseInfo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvReleaseNote;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvVersion;

  private MkFragmentDetailReleaseInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardReleaseInfo, @NonNull TextView tvDesc,
      @NonNull TextView tvReleaseNote, @NonNull TextView tvUpdateTime, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.cardReleaseInfo = cardReleaseInfo;
    this.tvDesc = tvDesc;
    this.tvReleaseNote = tvReleaseNote;
    this.tvUpdateTime = tvUpdateTime;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentDetailReleaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static MkFragmentDetailReleaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params from the parent, and it returns
    // the inflated root rather than the parent; attaching is then done by hand.
    View root = inflater.inflate(R.layout.mk_fragment_detail_release_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentDetailReleaseInfoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block, skipping the return and landing on the error path
    // with id still set. For example, if tvReleaseNote is absent, id is R.id.tvReleaseNote and the
    // tvDesc already found is dropped.
    missingId: {
      // No lookup happens here, so id is not updated and a non-ConstraintLayout root fails with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout cardReleaseInfo = (ConstraintLayout) rootView;

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvReleaseNote;
      TextView tvReleaseNote = ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseNote == null) {
        break missingId;
      }

      id = R.id.tvUpdateTime;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new MkFragmentDetailReleaseInfoBinding((ConstraintLayout) rootView, cardReleaseInfo,
          tvDesc, tvReleaseNote, tvUpdateTime, tvVersion);
    }
    // getResourceName gives the full package:id/name form, so the message names the exact view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
