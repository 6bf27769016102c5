/*
 * Exposes the list, round text view and title of one item layout as final fields. Both inflate
 * overloads end in bind, which looks each child up by id and builds the object only when every one
 * is found, otherwise it throws.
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
import com.solmevia.skydesign.round.layout.SkyRoundCircleTextView;

public final class MkItemMainProviderHotClassifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvClassify;

  @NonNull
  public final SkyRoundCircleTextView tvAll;

  @NonNull
  public final TextView tvTitle;

  private MkItemMainProviderHotClassifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvClassify, @NonNull SkyRoundCircleTextView tvAll,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvClassify = rvClassify;
    this.tvAll = tvAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemMainProviderHotClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemMainProviderHotClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so root is the layout's own top view, and parent only
    // supplies layout params. With attachToParent true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.mk_item_main_provider_hot_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemMainProviderHotClassifyBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.rvClassify;
      RecyclerView rvClassify = ViewBindings.findChildViewById(rootView, id);
      if (rvClassify == null) {
        break missingId;
      }

      id = R.id.tvAll;
      SkyRoundCircleTextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Assumes the root is a ConstraintLayout; any other view type passed to bind throws
      // ClassCastException here.
      return new MkItemMainProviderHotClassifyBinding((ConstraintLayout) rootView, rvClassify, tvAll,
          tvTitle);
    }
    // Lookups run in field order and stop at the first miss, so if tvAll and tvTitle were both
    // absent the message names only tvAll's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
