/*
 * Binds the mk_layout_item_comment layout, whose ConstraintLayout root holds a
 * SkyRoundCircleImageView and three TextViews. inflate builds the tree and passes it to bind. bind
 * checks the four children by id in declaration order and either returns a binding holding all of
 * them or throws, naming the first one missing.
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

public final class MkLayoutItemCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout commentRoot;

  @NonNull
  public final SkyRoundCircleImageView ivUserIcon;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * bind passes the same object as rootView and commentRoot, so the root is reachable both through
   * getRoot and through the public field.
   */
  private MkLayoutItemCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentRoot, @NonNull SkyRoundCircleImageView ivUserIcon,
      @NonNull TextView tvContent, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.commentRoot = commentRoot;
    this.ivUserIcon = ivUserIcon;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkLayoutItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only so the root picks up its layout params. Attaching is done
   * separately so the returned view is always the layout root. A true attachToParent requires a
   * non-null parent.
   */
  @NonNull
  public static MkLayoutItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_layout_item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkLayoutItemCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root itself serves as commentRoot, so it needs no lookup and can never take the
      // missing-view branch. The cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      ConstraintLayout commentRoot = (ConstraintLayout) rootView;

      id = R.id.ivUserIcon;
      SkyRoundCircleImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new MkLayoutItemCommentBinding((ConstraintLayout) rootView, commentRoot, ivUserIcon,
          tvContent, tvName, tvTime);
    }
    // Reached only through a break, with id still holding the last id assigned. For example, if
    // tvName is absent, id is R.id.tvName and the message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
