/*
 * Gives typed access to an app row with an install button, a rounded logo, a description and a
 * name under a ConstraintLayout root. inflate creates the row, optionally adds it to a parent, and
 * then calls bind. bind looks up the four children in a fixed order and builds the binding only
 * when all exist. Any missing child ends in a NullPointerException naming that child's resource.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.InstallButton;
import com.solmevia.market.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;

public final class MkItemSimpleAppInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InstallButton installBtn;

  @NonNull
  public final SkyRoundCircleImageView ivLogo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  private MkItemSimpleAppInfoBinding(@NonNull ConstraintLayout rootView,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemSimpleAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemSimpleAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params suited
    // to that parent without adding it yet.
    View root = inflater.inflate(R.layout.mk_item_simple_app_info, parent, false);
    // Adding here rather than through the inflater keeps root as the returned view; parent must be
    // non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemSimpleAppInfoBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
    missingId: {
      // Checks run installBtn, ivLogo, tvDesc, tvName; id is reassigned before each lookup so the
      // failure path can report whichever one was absent first.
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

      // All four children are known non-null here; the root cast needs a ConstraintLayout.
      return new MkItemSimpleAppInfoBinding((ConstraintLayout) rootView, installBtn, ivLogo, tvDesc,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
