/*
 * Binds a score summary block: a rating bar, a five-level score progress view and two text views
 * for the score and its count, under a ConstraintLayout root. inflate creates the layout and
 * delegates to bind. bind checks each child in turn and either returns a binding whose fields are
 * all non-null or throws naming the first missing id.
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

import com.solmevia.common.widget.skyrating.SkyRatingBar;
import com.solmevia.market.R;
import com.solmevia.market.view.FiveLevelScoreProgress;

public final class MkLayoutAppScoreInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkyRatingBar ratingbar;

  @NonNull
  public final FiveLevelScoreProgress scoreProgress;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoreCount;

  private MkLayoutAppScoreInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkyRatingBar ratingbar, @NonNull FiveLevelScoreProgress scoreProgress,
      @NonNull TextView tvScore, @NonNull TextView tvScoreCount) {
    this.rootView = rootView;
    this.ratingbar = ratingbar;
    this.scoreProgress = scoreProgress;
    this.tvScore = tvScore;
    this.tvScoreCount = tvScoreCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkLayoutAppScoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkLayoutAppScoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params; attaching is done by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.mk_layout_app_score_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkLayoutAppScoreInfoBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
    // The labeled block lets each failed lookup jump to one shared error path instead of repeating
    // the throw.
    missingId: {
      id = R.id.ratingbar;
      SkyRatingBar ratingbar = ViewBindings.findChildViewById(rootView, id);
      if (ratingbar == null) {
        break missingId;
      }

      id = R.id.scoreProgress;
      FiveLevelScoreProgress scoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (scoreProgress == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvScoreCount;
      TextView tvScoreCount = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreCount == null) {
        break missingId;
      }

      // The ConstraintLayout cast means bind accepts only a root of that type.
      return new MkLayoutAppScoreInfoBinding((ConstraintLayout) rootView, ratingbar, scoreProgress,
          tvScore, tvScoreCount);
    }
    // Because ratingbar is checked first, a root lacking all four children reports the ratingbar
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
