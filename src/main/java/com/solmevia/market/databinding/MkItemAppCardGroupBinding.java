/*
 * Wraps a layout whose root is itself the only view, a SkyRoundCircleImageView. inflate builds it
 * from mk_item_app_card_group and calls bind, which needs no id lookups. ivIcon and the root are
 * the same object.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solmevia.market.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;

public final class MkItemAppCardGroupBinding implements ViewBinding {
  @NonNull
  private final SkyRoundCircleImageView rootView;

  @NonNull
  public final SkyRoundCircleImageView ivIcon;

  private MkItemAppCardGroupBinding(@NonNull SkyRoundCircleImageView rootView,
      @NonNull SkyRoundCircleImageView ivIcon) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public SkyRoundCircleImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemAppCardGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemAppCardGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without attaching; with attachToParent true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.mk_item_app_card_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemAppCardGroupBinding bind(@NonNull View rootView) {
    // This explicit check is the only missing-view error here, since no child is looked up by id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done, so a root of any other type fails with ClassCastException rather than a
    // missing-id error.
    SkyRoundCircleImageView ivIcon = (SkyRoundCircleImageView) rootView;

    return new MkItemAppCardGroupBinding((SkyRoundCircleImageView) rootView, ivIcon);
  }
}
