/*
 * Holds typed, non-null references to the views of the mk_item_main_provider_card1 layout. Both
 * inflate overloads build the tree and hand its root to bind. bind resolves cardGroup, ivBg and
 * tvTitle in that order before calling the private constructor, so a returned instance has every
 * field set.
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

public final class MkItemMainProviderCard1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCardGroup cardGroup;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after all three lookups succeed.
   */
  private MkItemMainProviderCard1Binding(@NonNull ConstraintLayout rootView,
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
  public static MkItemMainProviderCard1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemMainProviderCard1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so the returned view is the layout root even when a
    // parent is given.
    View root = inflater.inflate(R.layout.mk_item_main_provider_card1, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemMainProviderCard1Binding bind(@NonNull View rootView) {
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

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new MkItemMainProviderCard1Binding((ConstraintLayout) rootView, cardGroup, ivBg,
          tvTitle);
    }
    // id still holds the lookup that broke out. For example, with ivBg absent it is R.id.ivBg, and
    // tvTitle is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
