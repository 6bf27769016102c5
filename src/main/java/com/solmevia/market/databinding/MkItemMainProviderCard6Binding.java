/*
 * Binds the mk_item_main_provider_card6 layout, whose root view is itself a
 * SecondClassifyGroupItem. bind checks the view for null and casts it once for groupItem and again
 * for the root. As a result, getRoot and groupItem return the same object.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solmevia.market.R;
import com.solmevia.market.view.SecondClassifyGroupItem;

public final class MkItemMainProviderCard6Binding implements ViewBinding {
  @NonNull
  private final SecondClassifyGroupItem rootView;

  @NonNull
  public final SecondClassifyGroupItem groupItem;

  private MkItemMainProviderCard6Binding(@NonNull SecondClassifyGroupItem rootView,
      @NonNull SecondClassifyGroupItem groupItem) {
    this.rootView = rootView;
    this.groupItem = groupItem;
  }

  @Override
  @NonNull
  public SecondClassifyGroupItem getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemMainProviderCard6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemMainProviderCard6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching, if requested, is done below so the returned view is the inflated root.
    View root = inflater.inflate(R.layout.mk_item_main_provider_card6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemMainProviderCard6Binding bind(@NonNull View rootView) {
    // Without this check, the casts would accept null and produce a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a SecondClassifyGroupItem.
    SecondClassifyGroupItem groupItem = (SecondClassifyGroupItem) rootView;

    return new MkItemMainProviderCard6Binding((SecondClassifyGroupItem) rootView, groupItem);
  }
}
