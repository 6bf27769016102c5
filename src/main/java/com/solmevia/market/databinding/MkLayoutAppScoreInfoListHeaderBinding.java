/*
 * Binds the score header used above a list: rating bar, five-level score progress, score text and
 * count text beneath a ConstraintLayout root. It has the same children as the plain score-info
 * binding but reads them from its own layout resource. The comment-list header binds it as a
 * nested part by calling bind on the included view, so these checks also run there.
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

public final class MkLayoutAppScoreInfoListHeaderBinding implements ViewBinding {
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

  private MkLayoutAppScoreInfoListHeaderBinding(@NonNull ConstraintLayout rootView,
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
  public static MkLayoutAppScoreInfoListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkLayoutAppScoreInfoListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is this layout's top view; passing attachToParent true with no
    // parent fails at addView.
    View root = inflater.inflate(R.layout.mk_layout_app_score_info_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called on a view already in a hierarchy, such as a nested header; rootView must be a
   * ConstraintLayout containing all four ids.
   */
  @NonNull
  public static MkLayoutAppScoreInfoListHeaderBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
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

      // Reached only after all four lookups succeed.
      return new MkLayoutAppScoreInfoListHeaderBinding((ConstraintLayout) rootView, ratingbar,
          scoreProgress, tvScore, tvScoreCount);
    }
    // If only tvScoreCount is absent, the first three checks pass and the message names
    // tvScoreCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
