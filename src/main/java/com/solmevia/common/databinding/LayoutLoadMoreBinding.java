/*
 * View binding for the load-more layout: it holds the root FrameLayout, an empty container, a
 * loading text and the loading row. inflate builds the layout and hands the new root to bind. bind
 * finds each child by id and builds the binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.solmevia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.R;

public final class LayoutLoadMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout empty;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LinearLayout viewLoadingMore;

  private LayoutLoadMoreBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout empty,
      @NonNull TextView loadingText, @NonNull LinearLayout viewLoadingMore) {
    this.rootView = rootView;
    this.empty = empty;
    this.loadingText = loadingText;
    this.viewLoadingMore = viewLoadingMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns the inflated view, with the parent
    // used only for layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_load_more, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadMoreBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup fails and breaks out, id is the view that was
    // missing.
    missingId: {
      id = R.id.empty;
      FrameLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.viewLoadingMore;
      LinearLayout viewLoadingMore = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingMore == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout, and it runs only after all children are
      // found.
      return new LayoutLoadMoreBinding((FrameLayout) rootView, empty, loadingText,
          viewLoadingMore);
    }
    // Reached only through a break, and the exception names the resource of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
