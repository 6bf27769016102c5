/*
 * Binds the app detail fragment layout under a ConstraintLayout root: an install button, an image
 * gallery, a rounded linear container, and the app name and size texts. inflate creates the tree
 * from R.layout.mk_fragment_detail and delegates to bind, which may also be given an existing
 * tree. bind finds all five children by id before it casts the root, and it throws a
 * NullPointerException naming the first id it cannot find.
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
import com.solmevia.market.view.img.ImageGallery;
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout;

public final class MkFragmentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InstallButton btnInstall;

  @NonNull
  public final ImageGallery imageGallery;

  @NonNull
  public final SkyRoundCircleLinearLayout spaceRound;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppSize;

  private MkFragmentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull InstallButton btnInstall, @NonNull ImageGallery imageGallery,
      @NonNull SkyRoundCircleLinearLayout spaceRound, @NonNull TextView tvAppName,
      @NonNull TextView tvAppSize) {
    this.rootView = rootView;
    this.btnInstall = btnInstall;
    this.imageGallery = imageGallery;
    this.spaceRound = spaceRound;
    this.tvAppName = tvAppName;
    this.tvAppSize = tvAppSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching is done below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.mk_fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentDetailBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Example: with imageGallery and tvAppSize both absent, the block stops at imageGallery, and
    // only R.id.imageGallery is named.
    missingId: {
      id = R.id.btnInstall;
      InstallButton btnInstall = ViewBindings.findChildViewById(rootView, id);
      if (btnInstall == null) {
        break missingId;
      }

      id = R.id.imageGallery;
      ImageGallery imageGallery = ViewBindings.findChildViewById(rootView, id);
      if (imageGallery == null) {
        break missingId;
      }

      id = R.id.spaceRound;
      SkyRoundCircleLinearLayout spaceRound = ViewBindings.findChildViewById(rootView, id);
      if (spaceRound == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppSize;
      TextView tvAppSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSize == null) {
        break missingId;
      }

      // The root cast comes after all lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new MkFragmentDetailBinding((ConstraintLayout) rootView, btnInstall, imageGallery,
          spaceRound, tvAppName, tvAppSize);
    }
    // Converts the id of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
