/*
 * View binding for the empty-state layout: it holds the root ConstraintLayout plus an action
 * button, an icon and a tip text. inflate builds the layout and hands the new root to bind. bind
 * looks up each child by id and builds the binding only if all three are found; otherwise it
 * throws a NullPointerException naming the missing id's resource.
 */
package com.solmevia.common.databinding;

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

import com.solmevia.common.R;
import com.solmevia.skydesign.textbutton.SkyTextButton;

public final class LayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkyTextButton btnEmptyAction;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final TextView tvEmptyTip;

  private LayoutEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkyTextButton btnEmptyAction, @NonNull ImageView ivEmptyIcon,
      @NonNull TextView tvEmptyTip) {
    this.rootView = rootView;
    this.btnEmptyAction = btnEmptyAction;
    this.ivEmptyIcon = ivEmptyIcon;
    this.tvEmptyTip = tvEmptyTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the parent supplies only layout params and the call
    // returns the inflated view itself rather than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_empty_view, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, and each failed lookup breaks out of the labelled block,
    // so the code after it names exactly the first missing view.
    missingId: {
      id = R.id.btnEmptyAction;
      SkyTextButton btnEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyAction == null) {
        break missingId;
      }

      id = R.id.ivEmptyIcon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.tvEmptyTip;
      TextView tvEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTip == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all three children are found, so a root of
      // another class fails here with ClassCastException.
      return new LayoutEmptyViewBinding((ConstraintLayout) rootView, btnEmptyAction, ivEmptyIcon,
          tvEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
