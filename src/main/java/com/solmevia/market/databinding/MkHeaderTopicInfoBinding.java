/*
 * Wraps the topic header layout, a FrameLayout root holding a title and a subtitle TextView.
 * inflate builds the tree from mk_header_topic_info and passes it to bind, which finds both labels
 * by id. If either label is absent, bind throws a NullPointerException naming the missing id
 * instead of returning a binding.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;

public final class MkHeaderTopicInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private MkHeaderTopicInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkHeaderTopicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkHeaderTopicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root the parent's layout params; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.mk_header_topic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkHeaderTopicInfoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named in the error.
    int id;
    // tvSubTitle is checked before tvTitle, so if both are missing only tvSubTitle is reported.
    missingId: {
      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Cast assumes a FrameLayout root; another root type throws ClassCastException here.
      return new MkHeaderTopicInfoBinding((FrameLayout) rootView, tvSubTitle, tvTitle);
    }
    // Only a break reaches this point, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
