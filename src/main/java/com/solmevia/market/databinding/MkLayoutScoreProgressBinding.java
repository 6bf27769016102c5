/*
 * Binds mk_layout_score_progress, whose root is a LinearLayout holding a ProgressBar and a
 * SkyRatingBar. inflate creates the view tree and passes it to bind, which finds both children by
 * id and throws if either is absent.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.skyrating.SkyRatingBar;
import com.solmevia.market.R;

public final class MkLayoutScoreProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbScoreLevel;

  @NonNull
  public final SkyRatingBar ratingLevel;

  private MkLayoutScoreProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbScoreLevel, @NonNull SkyRatingBar ratingLevel) {
    this.rootView = rootView;
    this.pbScoreLevel = pbScoreLevel;
    this.ratingLevel = ratingLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkLayoutScoreProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater only supplies layout params for the root. Attaching happens
   * below when requested, so the result is always the layout root, and parent must be non-null in
   * that case.
   */
  @NonNull
  public static MkLayoutScoreProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_layout_score_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkLayoutScoreProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, pbScoreLevel then ratingLevel. If both are missing, only
    // pbScoreLevel is reported, because the first null already breaks out.
    missingId: {
      id = R.id.pbScoreLevel;
      ProgressBar pbScoreLevel = ViewBindings.findChildViewById(rootView, id);
      if (pbScoreLevel == null) {
        break missingId;
      }

      id = R.id.ratingLevel;
      SkyRatingBar ratingLevel = ViewBindings.findChildViewById(rootView, id);
      if (ratingLevel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. Any other root type throws ClassCastException here
      // instead of the missing-view exception.
      return new MkLayoutScoreProgressBinding((LinearLayout) rootView, pbScoreLevel, ratingLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
