/*
 * Binds the header of a comment list: a comment button text, an empty-state view and a nested
 * score block. bind looks up the three children by id, then binds the score block through
 * MkLayoutAppScoreInfoListHeaderBinding.bind. The header is built only when both its own views and
 * the nested ones are present.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.EmptyView;
import com.solmevia.market.R;

public final class MkLayoutCommentListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnComment;

  @NonNull
  public final EmptyView emptyView;

  /**
   * Exposes the nested binding, not the raw view, so callers reach the score widgets as
   * itemScore.ratingbar and so on; the raw view is itemScore.getRoot().
   */
  @NonNull
  public final MkLayoutAppScoreInfoListHeaderBinding itemScore;

  private MkLayoutCommentListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnComment, @NonNull EmptyView emptyView,
      @NonNull MkLayoutAppScoreInfoListHeaderBinding itemScore) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.emptyView = emptyView;
    this.itemScore = itemScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkLayoutCommentListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkLayoutCommentListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_layout_comment_list_header, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkLayoutCommentListHeaderBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.btnComment;
      TextView btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.itemScore;
      // Looked up as a plain View because its concrete type is checked by the nested bind, which
      // casts it to ConstraintLayout.
      View itemScore = ViewBindings.findChildViewById(rootView, id);
      if (itemScore == null) {
        break missingId;
      }
      // A failure inside this call throws from the nested bind with the nested child's id, not
      // from the error path below.
      MkLayoutAppScoreInfoListHeaderBinding binding_itemScore = MkLayoutAppScoreInfoListHeaderBinding.bind(itemScore);

      return new MkLayoutCommentListHeaderBinding((LinearLayout) rootView, btnComment, emptyView,
          binding_itemScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
