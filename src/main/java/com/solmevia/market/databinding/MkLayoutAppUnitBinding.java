/*
 * Binds a layout whose icon and name views are inflated straight into a caller-supplied parent, so
 * the parent itself becomes the binding's root. inflate attaches first and then calls bind on
 * parent, which finds both children by id or throws.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;

public final class MkLayoutAppUnitBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SkyRoundCircleImageView ivIcon;

  @NonNull
  public final TextView tvName;

  private MkLayoutAppUnitBinding(@NonNull View rootView, @NonNull SkyRoundCircleImageView ivIcon,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MkLayoutAppUnitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected explicitly before
    // inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the layout's views end up inside
    // parent rather than under a separate returned root.
    inflater.inflate(R.layout.mk_layout_app_unit, parent);
    return bind(parent);
  }

  @NonNull
  public static MkLayoutAppUnitBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.ivIcon;
      SkyRoundCircleImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any container holding both ids is
      // accepted.
      return new MkLayoutAppUnitBinding(rootView, ivIcon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
