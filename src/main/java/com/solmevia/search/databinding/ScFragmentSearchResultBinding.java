/*
 * Binds the search result fragment layout, sc_fragment_search_result: a FrameLayout root
 * containing a divider, an EmptyView, a loading container and an over-scroll RecyclerView for
 * results. inflate builds the tree, optionally adds it to the given parent, and hands it to bind.
 * bind resolves each child by id and fails with a NullPointerException naming the first id it does
 * not find.
 */
package com.solmevia.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.EmptyView;
import com.solmevia.search.R;
import com.solmevia.skydesign.overscroll.SkyOverScrollRecyclerView;

public final class ScFragmentSearchResultBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LinearLayoutCompat flLoading;

  @NonNull
  public final SkyOverScrollRecyclerView rvSearchResult;

  private ScFragmentSearchResultBinding(@NonNull FrameLayout rootView,
      @NonNull View dividingLine, @NonNull EmptyView emptyView,
      @NonNull LinearLayoutCompat flLoading, @NonNull SkyOverScrollRecyclerView rvSearchResult) {
    this.rootView = rootView;
    this.dividingLine = dividingLine;
    this.emptyView = emptyView;
    this.flLoading = flLoading;
    this.rvSearchResult = rvSearchResult;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately by addView, which
    // throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.sc_fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentSearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order divider, empty view, loading container, result list, and the first
    // null exits with id still set to that view's id.
    missingId: {
      id = R.id.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fl_loading;
      LinearLayoutCompat flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.rv_search_result;
      SkyOverScrollRecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four children are found; a different root
      // type then throws ClassCastException.
      return new ScFragmentSearchResultBinding((FrameLayout) rootView, dividingLine, emptyView,
          flLoading, rvSearchResult);
    }
    // The numeric id is turned into its resource name so the message names the missing element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
