/*
 * Maps the mk_item_main_provider_card3 layout to typed fields for cardGroup, ivBg and tvTitle.
 * Both inflate overloads end in bind, which searches below the root for each id in that order. It
 * calls the private constructor only when none is missing, so the fields are never null on a
 * returned binding.
 */
package com.solmevia.market.databinding;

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

import com.solmevia.market.R;
import com.solmevia.market.view.AppCardGroup;

public final class MkItemMainProviderCard3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCardGroup cardGroup;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after checking each view.
   */
  private MkItemMainProviderCard3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCardGroup cardGroup, @NonNull ImageView ivBg, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardGroup = cardGroup;
    this.ivBg = ivBg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemMainProviderCard3Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemMainProviderCard3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given, but the view is attached separately
    // below.
    View root = inflater.inflate(R.layout.mk_item_main_provider_card3, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemMainProviderCard3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cardGroup;
      AppCardGroup cardGroup = ViewBindings.findChildViewById(rootView, id);
      if (cardGroup == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; otherwise a ClassCastException is thrown.
      return new MkItemMainProviderCard3Binding((ConstraintLayout) rootView, cardGroup, ivBg,
          tvTitle);
    }
    // id names the lookup that failed. For example, it is R.id.cardGroup if cardGroup is absent,
    // and neither ivBg nor tvTitle is then searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
