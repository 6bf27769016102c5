/*
 * Binds the me_traffic_item_layout layout to two final fields: a ConstraintLayout root holding an
 * ImageView and a title TextView. inflate creates the tree and calls bind. bind looks up the image
 * first and the title second; the first absent view stops the lookup and is named in the thrown
 * NullPointerException.
 */
package com.solmevia.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.mine.R;

public final class MeTrafficItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSingle;

  @NonNull
  public final TextView tvTitle;

  private MeTrafficItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnSingle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSingle = btnSingle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeTrafficItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeTrafficItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation so that bind always receives the inflated root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.me_traffic_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeTrafficItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSingle;
      ImageView btnSingle = ViewBindings.findChildViewById(rootView, id);
      if (btnSingle == null) {
        break missingId;
      }

      // If both views are missing, the message names btnSingle, because it is checked before this
      // one.
      id = R.id.tv_Title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MeTrafficItemLayoutBinding((ConstraintLayout) rootView, btnSingle, tvTitle);
    }
    // Turns the int ID kept in id into a readable resource name, such as one ending in
    // id/tv_Title, before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
