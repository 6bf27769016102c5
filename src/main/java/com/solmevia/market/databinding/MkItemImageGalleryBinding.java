/*
 * Wraps a gallery item whose root is itself the single SkyRoundCircleImageView. inflate builds it
 * from mk_item_image_gallery and calls bind, which needs no child lookups. ivImage is the same
 * object as the root.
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

public final class MkItemImageGalleryBinding implements ViewBinding {
  @NonNull
  private final SkyRoundCircleImageView rootView;

  @NonNull
  public final SkyRoundCircleImageView ivImage;

  private MkItemImageGalleryBinding(@NonNull SkyRoundCircleImageView rootView,
      @NonNull SkyRoundCircleImageView ivImage) {
    this.rootView = rootView;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public SkyRoundCircleImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemImageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without being attached; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.mk_item_image_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemImageGalleryBinding bind(@NonNull View rootView) {
    // No ids are looked up, so this null check is the only way bind reports a missing view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root cast is the only type check; any other root class throws ClassCastException.
    SkyRoundCircleImageView ivImage = (SkyRoundCircleImageView) rootView;

    return new MkItemImageGalleryBinding((SkyRoundCircleImageView) rootView, ivImage);
  }
}
