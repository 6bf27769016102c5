/*
 * Binds the search list footer layout, sc_layout_search_footer, exposing a circular loading
 * progress view and a load-error text view under a ConstraintLayout root. inflate creates the tree
 * and passes it to bind. bind finds both children by id and throws a NullPointerException naming
 * the first one missing.
 */
package com.solmevia.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.search.R;
import com.solmevia.skydesign.progress.SkyCircleLoadingProgress;

public final class ScLayoutSearchFooterBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkyCircleLoadingProgress contentProgressBar;

  @NonNull
  public final AppCompatTextView tvLoadError;

  private ScLayoutSearchFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkyCircleLoadingProgress contentProgressBar,
      @NonNull AppCompatTextView tvLoadError) {
    this.rootView = rootView;
    this.contentProgressBar = contentProgressBar;
    this.tvLoadError = tvLoadError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutSearchFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutSearchFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent provide layout params;
    // addView then attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.sc_layout_search_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutSearchFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The progress view is looked up first, so when both children are missing the message names
    // content_progress_bar.
    missingId: {
      id = R.id.content_progress_bar;
      SkyCircleLoadingProgress contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_load_error;
      AppCompatTextView tvLoadError = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadError == null) {
        break missingId;
      }

      // The root cast runs after both lookups succeed, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ScLayoutSearchFooterBinding((ConstraintLayout) rootView, contentProgressBar,
          tvLoadError);
    }
    // getResourceName maps the numeric id left by the failed lookup to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
