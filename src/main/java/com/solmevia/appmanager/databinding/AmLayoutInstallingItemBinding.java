/*
 * Binds one row of the installing-apps list. inflate loads R.layout.am_layout_installing_item, and
 * bind collects the install button, icon, title and subtitle found by id under the root. The root
 * itself serves as both rootView and itemCard. The lookups run in field order, and the first
 * missing one throws a NullPointerException naming its resource, so no binding is built with a
 * null view.
 */
package com.solmevia.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.appmanager.R;
import com.solmevia.common.widget.InstallButton;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectConstraintLayout;

public final class AmLayoutInstallingItemBinding implements ViewBinding {
  @NonNull
  private final SkyTouchEffectConstraintLayout rootView;

  @NonNull
  public final InstallButton installButton;

  /**
   * This is the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final SkyTouchEffectConstraintLayout itemCard;

  @NonNull
  public final SkyRoundCircleImageView ivAppIcon;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  private AmLayoutInstallingItemBinding(@NonNull SkyTouchEffectConstraintLayout rootView,
      @NonNull InstallButton installButton, @NonNull SkyTouchEffectConstraintLayout itemCard,
      @NonNull SkyRoundCircleImageView ivAppIcon, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.installButton = installButton;
    this.itemCard = itemCard;
    this.ivAppIcon = ivAppIcon;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public SkyTouchEffectConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmLayoutInstallingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmLayoutInstallingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding the row to the parent is left to the
    // next lines, so bind always gets the row root.
    View root = inflater.inflate(R.layout.am_layout_installing_item, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmLayoutInstallingItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.install_button;
      InstallButton installButton = ViewBindings.findChildViewById(rootView, id);
      if (installButton == null) {
        break missingId;
      }

      // Cast without a lookup. A root of another type throws ClassCastException here, but only
      // after install_button was found.
      SkyTouchEffectConstraintLayout itemCard = (SkyTouchEffectConstraintLayout) rootView;

      id = R.id.iv_app_icon;
      SkyRoundCircleImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AmLayoutInstallingItemBinding((SkyTouchEffectConstraintLayout) rootView,
          installButton, itemCard, ivAppIcon, tvSubTitle, tvTitle);
    }
    // For example, when install_button is found but iv_app_icon is not, id still holds
    // R.id.iv_app_icon and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
