/*
 * Binds the detail comment section: a comment button text, a divider, and two included sub-layouts
 * exposed as their own bindings, MkLayoutItemCommentBinding and MkLayoutAppScoreInfoBinding.
 * inflate builds the tree from R.layout.mk_fragment_detail_comment and passes it to bind. For each
 * sub-layout, bind finds its view by id and hands it to that binding's own bind, so checks inside
 * the sub-layouts happen in those bind methods. A missing id at this level throws a
 * NullPointerException naming it.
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

public final class MkFragmentDetailCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnComment;

  @NonNull
  public final View commentDivider;

  /**
   * Built by passing the view with id itemComment to MkLayoutItemCommentBinding.bind, not stored
   * as a plain View.
   */
  @NonNull
  public final MkLayoutItemCommentBinding itemComment;

  /**
   * Built the same way from the view with id itemScore.
   */
  @NonNull
  public final MkLayoutAppScoreInfoBinding itemScore;

  private MkFragmentDetailCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnComment, @NonNull View commentDivider,
      @NonNull MkLayoutItemCommentBinding itemComment,
      @NonNull MkLayoutAppScoreInfoBinding itemScore) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.commentDivider = commentDivider;
    this.itemComment = itemComment;
    this.itemScore = itemScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentDetailCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentDetailCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_fragment_detail_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentDetailCommentBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnComment;
      TextView btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.commentDivider;
      View commentDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentDivider == null) {
        break missingId;
      }

      id = R.id.itemComment;
      // Only presence is checked here. The view is kept as a plain View because its typed access
      // comes from the nested binding.
      View itemComment = ViewBindings.findChildViewById(rootView, id);
      if (itemComment == null) {
        break missingId;
      }
      // Runs before itemScore is looked up, so anything this nested bind throws surfaces ahead of
      // a missing itemScore.
      MkLayoutItemCommentBinding binding_itemComment = MkLayoutItemCommentBinding.bind(itemComment);

      id = R.id.itemScore;
      View itemScore = ViewBindings.findChildViewById(rootView, id);
      if (itemScore == null) {
        break missingId;
      }
      // The nested binding is built only after the itemScore view has been found.
      MkLayoutAppScoreInfoBinding binding_itemScore = MkLayoutAppScoreInfoBinding.bind(itemScore);

      // The root is cast to ConstraintLayout last, after both nested bindings are built.
      return new MkFragmentDetailCommentBinding((ConstraintLayout) rootView, btnComment,
          commentDivider, binding_itemComment, binding_itemScore);
    }
    // Resolves the id of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
