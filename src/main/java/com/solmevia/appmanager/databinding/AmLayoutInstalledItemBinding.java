/*
 * Binds one row of the installed-apps list. inflate loads R.layout.am_layout_installed_item, and
 * bind finds the checkbox, the icon, the title and subtitle, the manage text and the open button
 * by id below the root. The root itself, a SkyTouchEffectConstraintLayout, fills both rootView and
 * itemCard, so getRoot() and itemCard are the same object. Lookups run in a fixed order, and the
 * first one that returns null aborts with a NullPointerException naming that id, so a returned
 * binding has all seven fields set.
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
import com.solmevia.skydesign.checkbox.SkyCheckBox;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;
import com.solmevia.skydesign.textbutton.SkyTextButton;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectConstraintLayout;

public final class AmLayoutInstalledItemBinding implements ViewBinding {
  @NonNull
  private final SkyTouchEffectConstraintLayout rootView;

  @NonNull
  public final SkyCheckBox cbUninstall;

  /**
   * Holds the root view again rather than a child, so anything set on it applies to the whole row.
   */
  @NonNull
  public final SkyTouchEffectConstraintLayout itemCard;

  @NonNull
  public final SkyRoundCircleImageView ivAppIcon;

  @NonNull
  public final AppCompatTextView tvManageApp;

  @NonNull
  public final SkyTextButton tvOpen;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Callers get instances only through bind, after every lookup has succeeded.
   */
  private AmLayoutInstalledItemBinding(@NonNull SkyTouchEffectConstraintLayout rootView,
      @NonNull SkyCheckBox cbUninstall, @NonNull SkyTouchEffectConstraintLayout itemCard,
      @NonNull SkyRoundCircleImageView ivAppIcon, @NonNull AppCompatTextView tvManageApp,
      @NonNull SkyTextButton tvOpen, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cbUninstall = cbUninstall;
    this.itemCard = itemCard;
    this.ivAppIcon = ivAppIcon;
    this.tvManageApp = tvManageApp;
    this.tvOpen = tvOpen;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public SkyTouchEffectConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmLayoutInstalledItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmLayoutInstalledItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params. Attaching happens below so that bind gets the row
    // root, not the parent.
    View root = inflater.inflate(R.layout.am_layout_installed_item, parent, false);
    // A true flag with a null parent fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmLayoutInstalledItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.cb_uninstall;
      SkyCheckBox cbUninstall = ViewBindings.findChildViewById(rootView, id);
      if (cbUninstall == null) {
        break missingId;
      }

      // There is no lookup here: the item card is the root, cast without a check. A root of any
      // other type throws ClassCastException at this line, but only after cb_uninstall was found.
      SkyTouchEffectConstraintLayout itemCard = (SkyTouchEffectConstraintLayout) rootView;

      id = R.id.iv_app_icon;
      SkyRoundCircleImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.tv_manage_app;
      AppCompatTextView tvManageApp = ViewBindings.findChildViewById(rootView, id);
      if (tvManageApp == null) {
        break missingId;
      }

      id = R.id.tv_open;
      SkyTextButton tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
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

      return new AmLayoutInstalledItemBinding((SkyTouchEffectConstraintLayout) rootView, cbUninstall,
          itemCard, ivAppIcon, tvManageApp, tvOpen, tvSubTitle, tvTitle);
    }
    // Only reached after a break. For example, with tv_open missing, id still holds R.id.tv_open,
    // and the message names it even if tv_title is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
