/*
 * Holds typed, non-null references to the views of the mk_item_main_provider_card6_list layout.
 * Both inflate overloads produce the tree and pass its root to bind. bind looks up rvClassify,
 * tvAll, tvSubTitle and tvTitle in that order and constructs the binding only if all four are
 * present. Otherwise it throws with the name of the first one missing.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;

public final class MkItemMainProviderCard6ListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvClassify;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that a binding exists only after bind has found every child.
   */
  private MkItemMainProviderCard6ListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvClassify, @NonNull TextView tvAll, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvClassify = rvClassify;
    this.tvAll = tvAll;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemMainProviderCard6ListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemMainProviderCard6ListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below, so the returned value
    // stays the layout's root.
    View root = inflater.inflate(R.layout.mk_item_main_provider_card6_list, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemMainProviderCard6ListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rvClassify;
      RecyclerView rvClassify = ViewBindings.findChildViewById(rootView, id);
      if (rvClassify == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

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

      // A ClassCastException results if the root view is not a ConstraintLayout.
      return new MkItemMainProviderCard6ListBinding((ConstraintLayout) rootView, rvClassify, tvAll,
          tvSubTitle, tvTitle);
    }
    // The reported name is that of the first missing view: with tvAll and tvTitle both absent,
    // only tvAll is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
