/*
 * Wraps a special-topic app entry: a FrameLayout root with an install button, round logo,
 * description and name. Whether reached through inflate or called directly on an existing view,
 * bind resolves those four children by id in order. It returns a binding only if each is present,
 * otherwise it throws with the first missing id.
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

import com.solmevia.common.widget.InstallButton;
import com.solmevia.market.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;

public final class MkItemSpecialTopicAppBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, unlike the ConstraintLayout root of the simple app row, so getRoot
   * returns that type without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InstallButton installBtn;

  @NonNull
  public final SkyRoundCircleImageView ivLogo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  private MkItemSpecialTopicAppBinding(@NonNull FrameLayout rootView,
      @NonNull InstallButton installBtn, @NonNull SkyRoundCircleImageView ivLogo,
      @NonNull TextView tvDesc, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.installBtn = installBtn;
    this.ivLogo = ivLogo;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemSpecialTopicAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not turned into layout params
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemSpecialTopicAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.mk_item_special_topic_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemSpecialTopicAppBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.installBtn;
      InstallButton installBtn = ViewBindings.findChildViewById(rootView, id);
      if (installBtn == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      SkyRoundCircleImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Fails with ClassCastException if rootView is not a FrameLayout.
      return new MkItemSpecialTopicAppBinding((FrameLayout) rootView, installBtn, ivLogo, tvDesc,
          tvName);
    }
    // For example, a layout missing only tvDesc passes the first two checks, and the message names
    // tvDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
