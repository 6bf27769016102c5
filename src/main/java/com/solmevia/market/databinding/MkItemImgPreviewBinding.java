/*
 * Holds typed, non-null references to the views of the mk_item_img_preview layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up emptyView, ivImage and
 * loadingView in that order and only then calls the private constructor. Code that already has the
 * inflated view can call bind directly.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;
import com.solmevia.skydesign.progress.SkyCircleLoadingProgress;

public final class MkItemImgPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final SkyCircleLoadingProgress loadingView;

  private MkItemImgPreviewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout emptyView,
      @NonNull ImageView ivImage, @NonNull SkyCircleLoadingProgress loadingView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivImage = ivImage;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemImgPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemImgPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attaching is
    // left to the next step, so the returned root is the layout's own view and not the parent.
    View root = inflater.inflate(R.layout.mk_item_img_preview, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemImgPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.loadingView;
      SkyCircleLoadingProgress loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Throws ClassCastException if the view is not a FrameLayout.
      return new MkItemImgPreviewBinding((FrameLayout) rootView, emptyView, ivImage, loadingView);
    }
    // This is reached only by a break, so id names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
