/*
 * Holds typed references to the comment panel's views: a text box, a rating bar, a loading
 * indicator, close and send controls, a count, an over-count tip and a title. inflate builds the
 * tree from R.layout.mk_dialog_comment_panel and passes its root to bind. Callers can also call
 * bind directly on a tree they already have. bind finds each required child by id in a fixed order
 * and throws a NullPointerException naming the first id it cannot find, so any returned binding
 * has every field set.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.skyrating.SkyRatingBar;
import com.solmevia.market.R;
import com.solmevia.skydesign.progress.SkyCircleLoadingProgress;
import com.solmevia.skydesign.textbutton.SkyTextButton;

public final class MkDialogCommentPanelBinding implements ViewBinding {
  /**
   * Backs getRoot, and the public fields are all views found under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final SkyCircleLoadingProgress loadingView;

  @NonNull
  public final SkyRatingBar skyRatingBar;

  @NonNull
  public final FrameLayout tvClose;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvOverCountTip;

  @NonNull
  public final SkyTextButton tvSend;

  @NonNull
  public final TextView tvTitle;

  private MkDialogCommentPanelBinding(@NonNull LinearLayout rootView, @NonNull EditText etComment,
      @NonNull SkyCircleLoadingProgress loadingView, @NonNull SkyRatingBar skyRatingBar,
      @NonNull FrameLayout tvClose, @NonNull TextView tvCount, @NonNull TextView tvOverCountTip,
      @NonNull SkyTextButton tvSend, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etComment = etComment;
    this.loadingView = loadingView;
    this.skyRatingBar = skyRatingBar;
    this.tvClose = tvClose;
    this.tvCount = tvCount;
    this.tvOverCountTip = tvOverCountTip;
    this.tvSend = tvSend;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkDialogCommentPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkDialogCommentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. A given parent only supplies layout params, and
    // attaching is left to addView below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.mk_dialog_comment_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkDialogCommentPanelBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching and breaks out of this block on null, so reaching
    // the return means all eight views exist. For example, with tvCount absent, id holds
    // R.id.tvCount and the message names that resource, not any later missing one.
    missingId: {
      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.loadingView;
      SkyCircleLoadingProgress loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.skyRatingBar;
      SkyRatingBar skyRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (skyRatingBar == null) {
        break missingId;
      }

      id = R.id.tvClose;
      FrameLayout tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvOverCountTip;
      TextView tvOverCountTip = ViewBindings.findChildViewById(rootView, id);
      if (tvOverCountTip == null) {
        break missingId;
      }

      id = R.id.tvSend;
      SkyTextButton tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found. A root of another type
      // throws ClassCastException here.
      return new MkDialogCommentPanelBinding((LinearLayout) rootView, etComment, loadingView,
          skyRatingBar, tvClose, tvCount, tvOverCountTip, tvSend, tvTitle);
    }
    // Turns the numeric id from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
