/*
 * Binds the active-search fragment layout, sc_fragment_search_active, whose FrameLayout root
 * contains a history container, a divider, history and suggestion lists, a spacer, a history title
 * and a clear icon. inflate builds the tree without attaching it, adds it to the parent only on
 * request, and passes it to bind. bind looks up each child by id in a fixed order and stores it in
 * a public typed field. If any lookup returns null, it throws a NullPointerException naming that
 * id.
 */
package com.solmevia.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.search.R;

public final class ScFragmentSearchActiveBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clHistoryContent;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final RecyclerView rvSearchHistory;

  @NonNull
  public final RecyclerView rvSearchSuggest;

  @NonNull
  public final Space spaceTitle;

  @NonNull
  public final AppCompatTextView tvSearchHistory;

  @NonNull
  public final AppCompatImageView tvSearchHistoryClear;

  private ScFragmentSearchActiveBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clHistoryContent, @NonNull View dividingLine,
      @NonNull RecyclerView rvSearchHistory, @NonNull RecyclerView rvSearchSuggest,
      @NonNull Space spaceTitle, @NonNull AppCompatTextView tvSearchHistory,
      @NonNull AppCompatImageView tvSearchHistoryClear) {
    this.rootView = rootView;
    this.clHistoryContent = clHistoryContent;
    this.dividingLine = dividingLine;
    this.rvSearchHistory = rvSearchHistory;
    this.rvSearchSuggest = rvSearchSuggest;
    this.spaceTitle = spaceTitle;
    this.tvSearchHistory = tvSearchHistory;
    this.tvSearchHistoryClear = tvSearchHistoryClear;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScFragmentSearchActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScFragmentSearchActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false so it can supply layout params; attaching
    // happens only through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sc_fragment_search_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScFragmentSearchActiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so it always holds the last id tried. For example, if
    // the first three views are found but rv_search_suggest is not, the exit leaves id at
    // R.id.rv_search_suggest and the message names that view.
    missingId: {
      id = R.id.cl_history_content;
      ConstraintLayout clHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (clHistoryContent == null) {
        break missingId;
      }

      id = R.id.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = R.id.rv_search_history;
      RecyclerView rvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchHistory == null) {
        break missingId;
      }

      id = R.id.rv_search_suggest;
      RecyclerView rvSearchSuggest = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchSuggest == null) {
        break missingId;
      }

      id = R.id.space_title;
      Space spaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitle == null) {
        break missingId;
      }

      id = R.id.tv_search_history;
      AppCompatTextView tvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHistory == null) {
        break missingId;
      }

      id = R.id.tv_search_history_clear;
      AppCompatImageView tvSearchHistoryClear = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHistoryClear == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all seven lookups succeed, so a missing child is
      // reported before a wrong root type could raise ClassCastException.
      return new ScFragmentSearchActiveBinding((FrameLayout) rootView, clHistoryContent,
          dividingLine, rvSearchHistory, rvSearchSuggest, spaceTitle, tvSearchHistory,
          tvSearchHistoryClear);
    }
    // getResourceName converts the numeric id into its resource name so the exception message
    // identifies the layout element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
